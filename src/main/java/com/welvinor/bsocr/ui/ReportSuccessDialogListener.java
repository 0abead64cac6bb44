/*
 * OK button of the report success dialog: sets finish_mode 2700 for whereCall 3000 or 3001 and
 * 2000 for 3002, adds nothing for other values, then finishes the report activity with RESULT_OK
 * and the launching intent.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ReportSuccessDialogListener implements DialogInterface.OnClickListener {
    final ReportCertResponseHandler callback;

    ReportSuccessDialogListener(ReportCertResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = callback.activity.getIntent();
        if(callback.activity.whereCall == 3000) {
            i.putExtra("finish_mode", 2700);
        } else if(callback.activity.whereCall == 3001) {
            i.putExtra("finish_mode", 2700);
        }  else if(callback.activity.whereCall == 3002) {
            i.putExtra("finish_mode", 2000);
        }

        callback.activity.setResult(Activity.RESULT_OK, i);
        callback.activity.finish();
    }
}
