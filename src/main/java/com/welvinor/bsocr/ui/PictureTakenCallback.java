/*
 * Receives the captured image bytes from takePicture and hands them, with the camera's configured
 * picture size, to a SavePictureTask that saves them in the background.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
    final Report_TakePic_Activity activity;

    PictureTakenCallback(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        Camera.Size pictureSize = camera.getParameters().getPictureSize();
        new SavePictureTask(this.activity, pictureSize).execute(data);
    }
}
