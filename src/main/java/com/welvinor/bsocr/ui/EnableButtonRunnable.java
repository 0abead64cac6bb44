/*
 * Re-enables the take-picture button of TagReader_Main_Activity; it touches a view, so it runs on
 * the UI thread.
 */
package com.welvinor.bsocr.ui;

class EnableButtonRunnable implements Runnable {
    final TagReader_Main_Activity activity;

    EnableButtonRunnable(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.takePictureButton.setEnabled(true);
    }
}
