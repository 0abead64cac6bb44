/*
 * Cancel button handler that reports RESULT_CANCELED and closes the capture activity, so the
 * caller's onActivityResult sees a cancel.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Report_TakePic_Activity activity;

    CancelClickListener(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = this.activity.getIntent();
        // The launching intent goes back as the result data.
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        // setResult has to run before finish for the result to reach the caller.
        this.activity.finish();
    }
}
