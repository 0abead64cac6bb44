/*
 * Feeds camera preview frames to OCR while live reading is on. Frames are used only while the
 * activity's initialized flag is false and the static watching flag is true. Up to two OcrTask
 * instances run at once on the shared AsyncTask thread pool, in the reader and secondReader slots.
 * A frame that arrives while both are running is dropped.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.welvinor.bsocr.camera.OcrTask;
import com.welvinor.bsocr.log.Logger;

class PreviewFrameCallback implements Camera.PreviewCallback {
    final TagReader_Main_Activity activity;

    PreviewFrameCallback(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (null != camera && data != null) {
            // initialized is set true by RecognizeTimeoutHandler and back to false by
            // RetryClickListener, so it gates new OCR work.
            if (!activity.initialized && TagReader_Main_Activity.watching) {
                // If the first slot is busy, the frame goes to the second slot when that one is
                // free; otherwise the first slot is idle or empty and takes it. Example: reader
                // running and secondReader finished gives a new secondReader.
                if (activity.reader != null && activity.reader.running == true) {
                    if (activity.secondReader == null || activity.secondReader.running == false) {
                        Logger.logError("HCI_Collect", "Run Recognize_th2");
                        if (null != activity.cameraManager) {
                            // The preview size is passed with the frame, since the raw preview
                            // bytes carry no dimensions of their own.
                            Camera.Parameters params = activity.cameraManager.getCamera().getParameters();
                            Camera.Size picSize = params.getPreviewSize();
                            activity.secondReader = null;
                            activity.secondReader = new OcrTask(activity, picSize.width, picSize.height);
                            activity.secondReader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                        }
                    }
                } else {
                    Logger.logError("HCI_Collect", "Run Recognize_th1");
                    if (null != activity.cameraManager) {
                        Camera.Parameters params = activity.cameraManager.getCamera().getParameters();
                        Camera.Size picSize = params.getPreviewSize();
                        activity.reader = null;
                        activity.reader = new OcrTask(activity, picSize.width, picSize.height);
                        activity.reader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                    }
                }
            }
        }
    }
}
