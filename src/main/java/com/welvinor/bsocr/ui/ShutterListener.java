/*
 * Shutter callback handed to takePicture by the capture click listener; onShutter takes no action.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {
    final CaptureClickListener owner;

    ShutterListener(CaptureClickListener captureClickListener) {
        this.owner = captureClickListener;
    }

    public void onShutter() {
    }
}
