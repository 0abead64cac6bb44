/*
 * Click handler that closes whichever dialog its constructor picked: the handler-based constructor
 * closes that handler's activity overlay, the other closes the review activity's result dialog.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ReviewCertResponseCallback owner;
    CertRequestHandler handler;

    DismissClickListener(ReviewCertResponseCallback reviewCertResponseCallback) {
        this.owner = reviewCertResponseCallback;
    }

    DismissClickListener(CertRequestHandler handler) {
        this.owner = null;
        this.handler = handler;
    }

    public void onClick(View v) {
        // A non-null handler wins; in that case owner is null and is never touched.
        if (this.handler != null) {
            this.handler.activity.overlay.dismiss();
            return;
        }
        this.owner.activity.resultInputView.dismiss();
    }
}
