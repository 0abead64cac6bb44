/*
 * Dialog button listener that only dismisses the dialog; it leaves the report activity open and
 * sets no result.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ReportAcitivity activity;

    DismissDialogListener(ReportAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
