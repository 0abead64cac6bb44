/*
 * Finishes the switch to video mode once the shutter button has slid out.
 */
package com.welvinor.bsocr.ui;

import android.view.animation.Animation;
import android.widget.Button;

class SlideOutAnimationListener implements Animation.AnimationListener {
    final PreviewModeHandler owner;

    SlideOutAnimationListener(PreviewModeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.activity.readModeSwitch.setEnabled(false);
        owner.activity.takePictureButton.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.readModeSwitch.setEnabled(true);
        // The shutter stays disabled and is hidden, since video mode reads preview frames instead
        // of taking pictures.
        owner.activity.takePictureButton.setEnabled(false);
        // startTime is reset before the loop starts, so its 10 s purge window counts from now.
        owner.activity.startTime = System.currentTimeMillis();
        Thread th = new Thread(new RecognitionLoop(owner.activity));
        th.start();
        owner.activity.takePictureButton.setVisibility(Button.INVISIBLE);
        // Attaching the callback lets preview frames reach PreviewFrameCallback and the OCR tasks
        // again.
        owner.activity.cameraManager.setPreviewCallback(owner.activity.previewCallback);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
