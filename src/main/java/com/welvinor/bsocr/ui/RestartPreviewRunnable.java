/*
 * Runs off the main thread for RecognizeTimeoutHandler: it asks the camera to autofocus and
 * reposts message 0 to the activity's handler 5000 ms later.
 */
package com.welvinor.bsocr.ui;

class RestartPreviewRunnable implements Runnable {
    final RecognizeTimeoutHandler owner;

    RestartPreviewRunnable(RecognizeTimeoutHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.cameraManager.autoFocus(owner.activity.autoFocusCallback);
        owner.activity.handler.sendEmptyMessageDelayed(0, 5000);
    }
}
