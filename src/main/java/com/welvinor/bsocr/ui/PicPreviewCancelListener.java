/*
 * Back button of the photo preview: returns RESULT_CANCELED along with the launching intent,
 * carrying whatever extras it already holds, and closes the preview.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PicPreviewCancelListener implements View.OnClickListener {
    final Report_PicPreview_Activity activity;

    PicPreviewCancelListener(Report_PicPreview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 이전으로
        Intent i = activity.getIntent();
        activity.setResult(Activity.RESULT_CANCELED, i);

        activity.finish();
    }
}
