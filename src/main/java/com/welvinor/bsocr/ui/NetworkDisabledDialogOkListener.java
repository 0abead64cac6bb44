/*
 * OK button for the network-disabled alert on the modify screen; it only dismisses the dialog and
 * does not finish the activity.
 */
package com.welvinor.bsocr.ui;

import android.content.DialogInterface;

class NetworkDisabledDialogOkListener implements DialogInterface.OnClickListener {
    final NetworkDisabledDialogRunnable owner;

    NetworkDisabledDialogOkListener(NetworkDisabledDialogRunnable networkDisabledDialogRunnable) {
        this.owner = networkDisabledDialogRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
