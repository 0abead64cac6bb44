/*
 * UI-thread task that hides the review screen's progress overlay and shows an alert about the
 * certificate limit; its OK button only dismisses it.
 */
package com.welvinor.bsocr.ui;

import android.app.AlertDialog;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class ReviewCertLimitDialogRunnable implements Runnable {
    final ReviewActivity activity;

    ReviewCertLimitDialogRunnable(ReviewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.progressLayout.setVisibility(View.GONE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        // Not cancelable, so back presses and outside taps do not close it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.cert_limit_alert_msg);
        alertDialog.setPositiveButton(this.activity.getString(R.string.default_btn_ok), new ReviewCertLimitDialogOkListener(this));
        alertDialog.create().show();
    }
}
