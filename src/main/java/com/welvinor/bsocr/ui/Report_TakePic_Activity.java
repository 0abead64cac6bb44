/*
 * Runs a camera preview on a VideoView surface for the report photo, hands the picture to
 * Report_PicPreview_Activity, and returns imagePath to the caller once the preview is accepted.
 * surfaceReady is set in surfaceCreated and cleared in surfaceDestroyed, and it decides whether
 * onResume opens the camera at once or waits for the surface callback; onPause always releases the
 * camera. Whenever the camera opens, the flash checkbox selects torch or off, and a touch-up asks
 * for autofocus. A back press or a cancelled preview produces the finish_mode codes and file
 * cleanup that ReportAcitivity acts on.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welvinor.bsocr.camera.CameraManager;
import com.welvinor.bsocr.log.Logger;
import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.paparecipes.BaseActivity;
import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.LocationUtils;

import java.io.File;
import java.io.IOException;

public class Report_TakePic_Activity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Caller code from WHERE_CALL, 3002 by default; it decides whether the cancel button is shown
     * and which finish_mode a back press returns.
     */
    int whereCall;
    LinearLayout progressLayout;
    private RelativeLayout topArea;
    private CheckBox flashSwitch;
    private Button cancelButton;
    private VideoView previewView;
    ImageButton takePictureButton;
    /**
     * True between surfaceCreated and surfaceDestroyed; lets onResume open the camera directly
     * when the surface already exists.
     */
    private boolean surfaceReady;

    /**
     * Sent back under READ_VALUE_BITMAP_PATH when the preview screen returns RESULT_OK.
     */
    String imagePath;
    CameraManager cameraManager;

    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    /**
     * onResume posts message 0 to this handler, and stopCamera removes any pending message 0.
     */
    Handler handler = new AutoFocusHandler(this);

    /**
     * Opens the camera, asks for a 1280x720 picture size and starts the preview. If opening fails
     * the camera is let go, so the screen stays up without a preview and callers find no camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        Logger.logError("HCI", "initCamera");
        try {
            cameraManager.openCamera(surfaceHolder);
            cameraManager.selectPictureSize(1280, 720);
            cameraManager.startPreview(null);
        } catch (IOException ioe) {
            cameraManager.release();
        } catch (RuntimeException e) {
            cameraManager.release();
        }
    }

    private void setupBackButton() {
        ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new FinishClickListener(this));
    }

    private void applyColors() {
        topArea.setBackgroundColor(getResources().getColor(R.color.common_title_bg));
        takePictureButton.setBackgroundResource(R.drawable.common_brown_btn_selector);
    }

    /**
     * Works like the report screen's dialog except that Cancel goes to FinishDialogClickListener;
     * the shared coordinates are reset to -1 first.
     */
    private void showGpsDisabledDialog() {
        ApplicationClass.latitude = -1;
        ApplicationClass.longitude = -1;

        final AlertDialog.Builder gpsDisabledDialogBuilder = new AlertDialog.Builder(context);
        gpsDisabledDialogBuilder.setCancelable(false);
        gpsDisabledDialogBuilder.setMessage(R.string.gps_disable_msg);
        gpsDisabledDialogBuilder.setNegativeButton(context.getString(R.string.default_btn_cancel), new FinishDialogClickListener(this));
        gpsDisabledDialogBuilder.setPositiveButton(getString(R.string.default_btn_ok), new GpsSettingsListener(this));
        AlertDialog gpsDisabledAlert = gpsDisabledDialogBuilder.create();
        gpsDisabledAlert.show();
    }

    /**
     * Pending message 0 is dropped before the preview stops and the camera is released, so a
     * queued message is not handled after the camera is let go.
     */
    private void stopCamera() {
        handler.removeMessages(0);
        cameraManager.stopPreview();
        cameraManager.release();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must be set here because showGpsDisabledDialog builds its dialog with context, and
        // onResume can show that dialog.
        context = this;

        Intent intent = getIntent();
        whereCall = intent.getIntExtra("WHERE_CALL", 3002);

        setupBackButton();

        topArea = (RelativeLayout) findViewById(R.id.ll_top_area);
        previewView = (VideoView) findViewById(R.id.vv_preview);
        takePictureButton = (ImageButton) findViewById(R.id.btnTakePicture);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

        flashSwitch = (CheckBox) findViewById(R.id.ckb_FlashSwitch);
        cancelButton = (Button) findViewById(R.id.btnCancelTakePicture);

        // The cancel button is only offered when called from the map or info screens
        if (whereCall == 3000 || whereCall == 3001) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        } else {
            // Other callers lose both the button and its frame, so no cancel area is left on
            // screen.
            FrameLayout cancelLayout = (FrameLayout) findViewById(R.id.fl_cancel_take_picture);
            cancelLayout.setVisibility(View.GONE);

            cancelButton.setVisibility(View.GONE);
        }

        progressLayout.setVisibility(View.GONE);

        takePictureButton.setOnClickListener(new CaptureClickListener(this));

        flashSwitch.setOnCheckedChangeListener(new FlashCheckedListener(this));

        applyColors();
    }

    /**
     * Opens the preview with request code 2000; the path goes in READ_VALUE_BITMAP_PATH and
     * whereCall is passed on.
     */
    public void openPreview(String bitmapPath) {
        Intent intent = new Intent(this, Report_PicPreview_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("WHERE_CALL", whereCall);
        intent.putExtra("READ_VALUE_BITMAP_PATH", bitmapPath);
        startActivityForResult(intent, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 2000:
                // An accepted preview returns this screen's launch intent with imagePath added. No
                // finish_mode is set here, so ReportAcitivity reads the default 1001 and keeps its
                // form open.
                if (resultCode == RESULT_OK) {
                    Intent intentBack = getIntent();
                    intentBack.putExtra("READ_VALUE_BITMAP_PATH", imagePath);
                    setResult(RESULT_OK, intentBack);
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    Logger.logError("HCI", "REQUEST_REPORT_TAKE_PICTURE : RESULT_CANCELED");
                    File sdCard = Environment.getExternalStorageDirectory();
                    File targetFile = new File(sdCard, "/.BS_S_TEMP");
                    if(targetFile.exists()){
                        File sendFile = new File(targetFile.getPath() + File.separator + "PROD.png");
                        if(sendFile.exists()){
                            sendFile.delete();
                        }
                    }
                }
                break;
            // Relayed as in the other report screens: a finish_mode of 1001, 1002, 2000 or 2700
            // closes this screen with RESULT_OK.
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

    /**
     * Returns RESULT_OK with 2700 for caller 3000, 2800 for 3001 and 2000 for 3002;
     * ReportAcitivity relays all three and closes with the same mode.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (whereCall == 3000) {
            intent.putExtra("finish_mode", 2700);
        } else if (whereCall == 3001) {
            intent.putExtra("finish_mode", 2800);
        } else if(whereCall == 3002) {
            intent.putExtra("finish_mode", 2000);
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_takepic);

        // The camera manager is created once and reused across pause and resume; surfaceReady
        // starts false, so the first onResume waits for surfaceCreated.
        cameraManager = new CameraManager(this);
        surfaceReady = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The keep-screen-on flag is cleared and the camera is released on every pause; onResume
        // sets both up again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SurfaceHolder surfaceHolder = previewView.getHolder();
        Logger.logVerbose("HCI", "hasSurface : " + surfaceReady);
        // With a live surface, surfaceCreated does not run again, so the camera is opened and the
        // flash applied here.
        if (surfaceReady == true) {
            initCamera(surfaceHolder);

            if (flashSwitch != null) {
                if (flashSwitch.isChecked()) {
                    cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
        } else {
            // Otherwise setup waits for surfaceCreated; before Honeycomb a surface must be the
            // push-buffer type to show a camera preview.
            surfaceHolder.addCallback(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }

        if (cameraManager != null) {
            handler.sendEmptyMessage(0);
        }

        // Checked on every resume, so coming back from location settings with location still off
        // shows the dialog again.
        if (!LocationUtils.isLocationEnabled(this)) {
            progressLayout.setVisibility(View.GONE);
            showGpsDisabledDialog();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift triggers autofocus; every event is still passed to super.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            cameraManager.autoFocus(null);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.logError("HCI", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logError("HCI_surface", "surfaceCreated");
        // Guarded so a repeated surfaceCreated does not reopen the camera. The flag is set even
        // when initCamera failed, because that method catches its own errors.
        if (surfaceReady == false) {
            initCamera(holder);

            if (flashSwitch != null) {
                if (flashSwitch.isChecked()) {
                    cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }

            surfaceReady = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.logError("HCI", "surfaceDestroyed");
        // Only the flag is cleared here; the camera itself is released in onPause.
        surfaceReady = false;
    }
}
