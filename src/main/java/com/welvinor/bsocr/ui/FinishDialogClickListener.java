/*
 * Dialog button handler that ends the capture activity with RESULT_OK, putting finish_mode 1002
 * and finish_flag true on the launching intent for the caller to read in its result.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final Report_TakePic_Activity activity;

    FinishDialogClickListener(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = this.activity.getIntent();
        intent.putExtra("finish_mode", 1002);
        intent.putExtra("finish_flag", true);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
