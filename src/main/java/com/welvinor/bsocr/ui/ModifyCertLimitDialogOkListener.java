/*
 * OK button for the modify screen's certificate-limit alert; it only dismisses the dialog, so the
 * user stays on the modify screen.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class ModifyCertLimitDialogOkListener implements DialogInterface.OnClickListener {
    final ModifyCertLimitDialogRunnable owner;

    ModifyCertLimitDialogOkListener(ModifyCertLimitDialogRunnable modifyCertLimitDialogRunnable) {
        this.owner = modifyCertLimitDialogRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
