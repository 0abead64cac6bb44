/*
 * Dialog button listener that closes the report activity. It returns the launching intent with
 * finish_mode 1002 and finish_flag true as a RESULT_OK result, and setResult is called before
 * finish so the caller receives it.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ReportDialogFinishFlagListener implements DialogInterface.OnClickListener {
    final ReportAcitivity activity;

    ReportDialogFinishFlagListener(ReportAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish the activity
        Intent i = activity.getIntent();
        i.putExtra("finish_mode", 1002);
        i.putExtra("finish_flag", true);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
