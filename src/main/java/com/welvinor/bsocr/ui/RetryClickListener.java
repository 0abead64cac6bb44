/*
 * Retry button of the invalid-certificate dialog: restarts live reading with a fresh 10 s window
 * and initialized cleared, then closes the dialog.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CertRequestHandler owner;

    RetryClickListener(CertRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startTime = System.currentTimeMillis();
        owner.activity.initialized = false;
        // Removing before sending leaves a single pending message 0, due 5000 ms from this click.
        owner.activity.handler.removeMessages(0);
        owner.activity.handler.sendEmptyMessageDelayed(0, 5000);
        Thread th = new Thread(new RecognitionLoop(owner.activity));
        th.start();
        // The loop is started before frames are fed again, so readings collected from the new
        // frames are checked.
        owner.activity.cameraManager.setPreviewCallback(owner.activity.previewCallback);
        owner.activity.overlay.dismiss();
    }
}
