/*
 * Re-enables the take-picture button when TakePictureClickListener finds no open camera to capture
 * with.
 */
package com.welvinor.bsocr.ui;

class EnableShutterRunnable implements Runnable {
    final TakePictureClickListener owner;

    EnableShutterRunnable(TakePictureClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.takePictureButton.setEnabled(true);
    }
}
