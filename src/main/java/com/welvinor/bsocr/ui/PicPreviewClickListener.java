/*
 * Photo preview buttons: retake closes the preview with RESULT_CANCELED and commit closes it with
 * RESULT_OK, in both cases with no data intent; taps on any other view do nothing.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class PicPreviewClickListener implements View.OnClickListener {
    final Report_PicPreview_Activity activity;

    PicPreviewClickListener(Report_PicPreview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_retake) {
            // 다시찍기
            activity.setResult(Activity.RESULT_CANCELED);

            activity.finish();
        } else if(v.getId() == R.id.btn_commit) {
            // 이 사진으로 신고
            activity.setResult(Activity.RESULT_OK);

            activity.finish();
        }
    }
}
