/*
 * Hides the modify screen's progress overlay; the modify response callback queues it before it
 * examines the server reply.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class ModifyProgressHideRunnable implements Runnable {
    final ModifyCertResponseCallback owner;

    ModifyProgressHideRunnable(ModifyCertResponseCallback callback) {
        this.owner = callback;
    }

    public void run() {
        // Posted through runOnUiThread by the response callback.
        this.owner.activity.progressLayout.setVisibility(View.GONE);
    }
}
