/*
 * Dialog button handler for the review screen that only dismisses its own dialog, leaving the
 * activity as it was.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class ReviewDialogDismissListener implements DialogInterface.OnClickListener {
    final ReviewActivity activity;

    ReviewDialogDismissListener(ReviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
