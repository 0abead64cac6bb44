/*
 * UI-thread task that hides the progress overlay and shows a GPS-disabled alert with two exits:
 * cancel ends the modify activity, OK is handled by GpsSettingsListener.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class ModifyGpsDisableDialogRunnable implements Runnable {
    final Review_ModifyActivity activity;

    ModifyGpsDisableDialogRunnable(Review_ModifyActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.progressLayout.setVisibility(View.GONE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        // Not cancelable, so the dialog stays up until the user picks one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.gps_disable_msg);
        alertDialog.setNegativeButton(R.string.default_btn_cancel, new ModifyGpsDialogCancelListener(this));
        alertDialog.setPositiveButton(R.string.default_btn_ok, new GpsSettingsListener(this.activity));
        alertDialog.create().show();
    }
}
