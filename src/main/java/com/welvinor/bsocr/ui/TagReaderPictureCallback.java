/*
 * Receives the JPEG from a still capture. It reads the camera's current picture size and hands the
 * bytes, with that width and height, to the main activity's takePicture.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;

import com.welvinor.bsocr.log.Logger;

class TagReaderPictureCallback implements Camera.PictureCallback {
    /**
     * Only non-null captures reach this activity's takePicture.
     */
    final TagReader_Main_Activity activity;

    TagReaderPictureCallback(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The JPEG is encoded at the picture size, not the preview size, so that size is passed
        // along with the bytes.
        Camera.Parameters params = camera.getParameters();
        Camera.Size picSize = params.getPictureSize();
        Logger.logDebug("HCI", "onPictureTaken - jpeg");
        // The size written to the debug log is the same one passed on.
        Logger.logDebug("HCI", "Picture Size : " + picSize.width + " X " + picSize.height);

        // A null buffer is dropped without calling takePicture.
        if (null != data) {
            activity.takePicture(data, picSize.width, picSize.height);
        }
    }
}
