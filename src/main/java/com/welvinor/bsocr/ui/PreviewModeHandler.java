/*
 * Carries out the switch between picture and video reading mode on the main thread. Message 100
 * stops watching, clears the read value, the collected readings and the recognized image, fits the
 * viewfinder to the picture size and slides the shutter button in. Message 200 turns watching on,
 * fits the viewfinder to the preview size and slides the shutter out. The animation listeners
 * finish each switch: SlideInAnimationListener detaches the preview callback, and
 * SlideOutAnimationListener starts a RecognitionLoop and attaches the callback.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.log.Logger;

class PreviewModeHandler extends Handler {
    final TagReader_Main_Activity activity;

    PreviewModeHandler(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 0 on the activity's handler is removed here and posted again at the end, so
        // after any mode change it fires 5000 ms from now rather than on its earlier schedule.
        activity.handler.removeMessages(0);

        switch (msg.what) {
            case 100:
                activity.videoMode = false;
                // Clearing watching lets a running RecognitionLoop leave its loop at its next
                // check, and PreviewFrameCallback stops starting OCR tasks.
                TagReader_Main_Activity.watching = false;
                activity.readValue = "";

                // Under the lock, so a result RecognitionLoop is accepting keeps its buffer.
                synchronized (activity.lock) {
                    if (activity.watchList != null && !activity.watchList.isEmpty()) {
                        activity.watchList.clear();
                    }

                    if (activity.recognizedMat != null) {
                        // An OpenCV Mat holds native memory, so it is released explicitly rather
                        // than left to the Java garbage collector.
                        activity.recognizedMat.release();
                        activity.recognizedMat = null;
                    }
                }

                activity.collectGarbage();
                final Camera.Parameters paramsPic = activity.cameraManager.getCamera().getParameters();
                final Camera.Size picSize = paramsPic.getPictureSize();

                activity.viewFinderView.updateFrame(activity.screenWidth, activity.screenHeight, picSize.width, picSize.height);

                Logger.logError("HCI", activity.videoMode + " _ " + picSize.width + " X " + picSize.height);

                Animation slideIn = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.picture_btn_slide_in);
                slideIn.setAnimationListener(new SlideInAnimationListener(this));
                activity.takePictureButton.startAnimation(slideIn);
                break;
            case 200:
                activity.videoMode = true;
                // With watching true, PreviewFrameCallback starts OCR tasks again once
                // SlideOutAnimationListener attaches the callback.
                TagReader_Main_Activity.watching = true;
                final Camera.Parameters paramsVideo = activity.cameraManager.getCamera().getParameters();
                final Camera.Size prevSize = paramsVideo.getPreviewSize();

                activity.viewFinderView.updateFrame(activity.screenWidth, activity.screenHeight, prevSize.width, prevSize.height);

                Logger.logError("HCI", activity.videoMode + " _ " + prevSize.width + " X " + prevSize.height);
                Animation slideOut = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.picture_btn_slide_out);
                slideOut.setAnimationListener(new SlideOutAnimationListener(this));
                activity.takePictureButton.startAnimation(slideOut);
                break;
        }

        activity.handler.sendEmptyMessageDelayed(0, 5000);
    }
}
