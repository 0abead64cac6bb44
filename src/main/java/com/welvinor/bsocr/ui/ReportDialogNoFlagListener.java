/*
 * Dialog button listener that closes the report activity with RESULT_OK and finish_mode 2000 on
 * the launching intent, without adding finish_flag.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ReportDialogNoFlagListener implements DialogInterface.OnClickListener {
    final ReportAcitivity activity;

    ReportDialogNoFlagListener(ReportAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = activity.getIntent();
        i.putExtra("finish_mode", 2000);
        activity.setResult(Activity.RESULT_OK, i);

        activity.finish();
    }
}
