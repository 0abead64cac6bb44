/*
 * Shows the photo at the path given in READ_VALUE_BITMAP_PATH and lets the user retake or commit
 * it. Both buttons share one PicPreviewClickListener, and the top back button has its own cancel
 * listener. A system back press returns RESULT_CANCELED with the launch intent, and
 * Report_TakePic_Activity then deletes the temporary picture. Results for request code 1000 are
 * relayed to the caller as finish_mode codes before this screen closes.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;

public class Report_PicPreview_Activity extends BaseActivity {
    private RelativeLayout topArea;
    private LinearLayout contentsArea;

    private ImageView previewImage;

    protected Button retakeButton;
    protected Button commitButton;
    /**
     * Read from WHERE_CALL in both onCreate and initViews, with 3002 as the default.
     */
    private int whereCall;

    /**
     * Path of the image shown, decoded directly from disk in initViews.
     */
    protected String imagePath;

    private void setupBackButton() {
        ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new PicPreviewCancelListener(this));
    }

    /**
     * Commit gets the common button selector and retake the grey one, so the two actions look
     * different.
     */
    private void applyColors() {
        topArea.setBackgroundColor(getResources().getColor(R.color.common_title_bg));
        contentsArea.setBackgroundColor(getResources().getColor(R.color.common_default_bg));
        commitButton.setBackgroundResource(R.drawable.common_btn_selector);
        retakeButton.setBackgroundResource(R.drawable.common_btn_grey_selector);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        whereCall = intent.getIntExtra("WHERE_CALL", 3002);
        imagePath = intent.getStringExtra("READ_VALUE_BITMAP_PATH");

        setupBackButton();

        topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
        contentsArea = (LinearLayout) findViewById(R.id.ll_contents_area);

        previewImage = (ImageView) findViewById(R.id.iv_report_img_preview);

        retakeButton = (Button) findViewById(R.id.btn_retake);
        commitButton = (Button) findViewById(R.id.btn_commit);

        View.OnClickListener listener = new PicPreviewClickListener(this);
        retakeButton.setOnClickListener(listener);
        commitButton.setOnClickListener(listener);

        // The whole file is decoded in one call; an unreadable file gives a null bitmap and an
        // empty preview.
        previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        applyColors();
    }

    /**
     * Only request 1000 is handled: a finish_mode of 1001, 1002, 2000 or 2700 is copied onto the
     * launch intent and returned with RESULT_OK, and this screen closes. Other modes or a null
     * intent leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1000:
                if (intent != null) {
                    int finishMode = intent.getIntExtra("finish_mode", 1001);
                    switch (finishMode) {
                        case 1001: {
                            Intent intent_retake = getIntent();
                            intent_retake.putExtra("finish_mode", 1001);
                            setResult(Activity.RESULT_OK, intent_retake);
                            finish();
                            break;
                        }
                        case 1002: {
                            Intent intent_retake = getIntent();
                            intent_retake.putExtra("finish_mode", 1002);
                            setResult(Activity.RESULT_OK, intent_retake);
                            finish();
                            break;
                        }
                        case 2000:
                            Intent intent_commit = getIntent();
                            intent_commit.putExtra("finish_mode", 2000);
                            setResult(Activity.RESULT_OK, intent_commit);
                            finish();
                            break;
                        case 2700:
                            Intent intent_cancel = getIntent();
                            intent_cancel.putExtra("finish_mode", 2700);
                            setResult(Activity.RESULT_OK, intent_cancel);
                            finish();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returning cancel rather than OK tells the camera screen to delete PROD.png and stay open
        // for another shot.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pic_preview);

        Intent intent = getIntent();
        whereCall = intent.getIntExtra("WHERE_CALL", 3002);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
