/*
 * Dialog button listener that closes the intro activity without setting a result, whichever button
 * was pressed.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    ExitDialogListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
