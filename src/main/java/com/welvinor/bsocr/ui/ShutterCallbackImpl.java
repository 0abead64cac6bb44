/*
 * Shutter callback that TakePictureClickListener passes to takePicture; onShutter does nothing.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;

class ShutterCallbackImpl implements Camera.ShutterCallback {
    final TakePictureClickListener owner;

    ShutterCallbackImpl(TakePictureClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onShutter() {
    }
}
