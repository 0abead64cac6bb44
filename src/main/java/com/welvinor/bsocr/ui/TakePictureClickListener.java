/*
 * Captures a still photo when the take-picture button is tapped.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

import com.welvinor.bsocr.paparecipes.R;

class TakePictureClickListener implements View.OnClickListener {
    final TagReader_Main_Activity activity;

    TakePictureClickListener(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTakePicture) {
            // The shutter is disabled first so repeated taps cannot start a second capture;
            // EnableShutterRunnable restores it when no camera is open.
            activity.runOnUiThread(new DisableShutterRunnable(this));

            if (activity.cameraManager != null && activity.cameraManager.getCamera() != null) {
                // Message 0 is removed so it does not fire during the capture. The raw callback is
                // null, so only the JPEG data reaches activity.pictureCallback.
                activity.handler.removeMessages(0);
                activity.cameraManager.getCamera().takePicture(new ShutterCallbackImpl(this), null, activity.pictureCallback);
            } else {
                activity.runOnUiThread(new EnableShutterRunnable(this));
            }
        }
    }
}
