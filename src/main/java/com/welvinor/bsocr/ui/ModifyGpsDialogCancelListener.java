/*
 * Cancel button of the modify screen's GPS-disabled dialog: ends the activity with RESULT_OK,
 * setting finish_mode 1002 and finish_flag true on the launching intent, the same exit taken when
 * the certificate reply is unusable.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ModifyGpsDialogCancelListener implements DialogInterface.OnClickListener {
    final ModifyGpsDisableDialogRunnable owner;

    ModifyGpsDialogCancelListener(ModifyGpsDisableDialogRunnable modifyGpsDisableDialogRunnable) {
        this.owner = modifyGpsDisableDialogRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = this.owner.activity.getIntent();
        intent.putExtra("finish_mode", 1002);
        intent.putExtra("finish_flag", true);
        this.owner.activity.setResult(Activity.RESULT_OK, intent);
        this.owner.activity.finish();
    }
}
