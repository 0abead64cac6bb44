/*
 * Disables the take-picture button; TakePictureClickListener posts it to the UI thread before a
 * capture starts.
 */
package com.welvinor.bsocr.ui;

class DisableShutterRunnable implements Runnable {
    final TakePictureClickListener owner;

    DisableShutterRunnable(TakePictureClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.takePictureButton.setEnabled(false);
    }
}
