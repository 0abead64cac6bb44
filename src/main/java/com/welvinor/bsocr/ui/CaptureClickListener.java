package com.welvinor.bsocr.ui;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final Report_TakePic_Activity activity;

    CaptureClickListener(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Disabled before capture to block double taps; onSaveDone in the save task enables it
        // again, or at once when there is no camera.
        this.activity.takePictureButton.setEnabled(false);
        if (this.activity.cameraManager != null && this.activity.cameraManager.getCamera() != null) {
            // Stops the repeating autofocus messages so focusing does not restart during capture.
            this.activity.handler.removeMessages(0);
            this.activity.cameraManager.getCamera().takePicture(new ShutterListener(this), null, null, this.activity.pictureCallback);
        } else {
            this.activity.takePictureButton.setEnabled(true);
        }
    }
}
