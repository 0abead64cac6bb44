/*
 * Reacts to the read-mode switch. Checked means picture mode: the viewfinder frame is fitted to
 * the camera's picture size, the picture checkbox is set and message 100 goes to the activity's
 * timerHandler. Unchecked means video mode: the viewfinder uses the preview size, the video
 * checkbox is set and message 200 is sent. These are the codes PreviewModeHandler treats as
 * picture and video mode. With no open camera, only the viewfinder redraw runs.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;
import android.widget.CompoundButton;

import com.welvinor.bsocr.log.Logger;

class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TagReader_Main_Activity activity;

    ModeToggleListener(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The picture size is used because picture mode captures a full photo, while video
            // mode reads preview frames at the preview size.
            Camera camera = activity.cameraManager.getCamera();
            if (null != camera) {
                final Camera.Parameters paramsPic = camera.getParameters();
                final Camera.Size picSize = paramsPic.getPictureSize();

                Logger.logError("HCI", activity.videoMode + " _ " + picSize.width + " X " + picSize.height);
                activity.viewFinderView.updateFrame(activity.screenWidth, activity.screenHeight, picSize.width, picSize.height);
                activity.pictureCheckBox.setChecked(true);
                activity.videoCheckBox.setChecked(false);
                activity.timerHandler.sendEmptyMessage(100);
            }
        } else {
            Camera camera = activity.cameraManager.getCamera();
            if (camera != null) {
                final Camera.Parameters paramsVideo = camera.getParameters();
                final Camera.Size prevSize = paramsVideo.getPreviewSize();

                Logger.logError("HCI", activity.videoMode + " _ " + prevSize.width + " X " + prevSize.height);
                activity.viewFinderView.updateFrame(activity.screenWidth, activity.screenHeight, prevSize.width, prevSize.height);
                activity.pictureCheckBox.setChecked(false);
                activity.videoCheckBox.setChecked(true);
                activity.timerHandler.sendEmptyMessage(200);
            }
        }

        // Runs in both branches, even when no camera was open and nothing else changed.
        activity.viewFinderView.redraw();
    }
}
