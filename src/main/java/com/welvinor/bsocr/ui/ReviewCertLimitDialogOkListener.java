/*
 * OK button for the review screen's certificate-limit alert; it only dismisses the dialog, so the
 * user stays on the review screen.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class ReviewCertLimitDialogOkListener implements DialogInterface.OnClickListener {
    final ReviewCertLimitDialogRunnable owner;

    ReviewCertLimitDialogOkListener(ReviewCertLimitDialogRunnable reviewCertLimitDialogRunnable) {
        this.owner = reviewCertLimitDialogRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
