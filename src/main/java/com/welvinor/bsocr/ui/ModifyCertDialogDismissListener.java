/*
 * Closes the modify screen's result dialog; used for both buttons of the dialog the modify
 * response callback shows when the cert result is 500.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class ModifyCertDialogDismissListener implements View.OnClickListener {
    final ModifyCertResponseCallback owner;

    ModifyCertDialogDismissListener(ModifyCertResponseCallback callback) {
        this.owner = callback;
    }

    public void onClick(View v) {
        this.owner.activity.resultInputView.dismiss();
    }
}
