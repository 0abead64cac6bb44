/*
 * UI-thread task that hides the modify screen's progress overlay and shows a network-not-enabled
 * alert; the only way out is OK, which dismisses it and leaves the activity open.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class NetworkDisabledDialogRunnable implements Runnable {
    final Review_ModifyActivity activity;

    NetworkDisabledDialogRunnable(Review_ModifyActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.progressLayout.setVisibility(View.GONE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        // Not cancelable, so only the OK button closes it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.network_not_enable);
        alertDialog.setPositiveButton(R.string.default_btn_ok, new NetworkDisabledDialogOkListener(this));
        alertDialog.create().show();
    }
}
