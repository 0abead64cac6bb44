/*
 * Finishes the switch to picture mode around the shutter button's slide-in animation.
 */
package com.welvinor.bsocr.ui;

import android.view.animation.Animation;
import android.widget.Button;

class SlideInAnimationListener implements Animation.AnimationListener {
    final PreviewModeHandler owner;

    SlideInAnimationListener(PreviewModeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both controls stay disabled while the button moves, so no mode change or capture can
        // start mid-animation.
        owner.activity.readModeSwitch.setEnabled(false);
        owner.activity.takePictureButton.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.takePictureButton.setVisibility(Button.VISIBLE);
        owner.activity.readModeSwitch.setEnabled(true);
        owner.activity.takePictureButton.setEnabled(true);
        // With the callback removed, preview frames no longer reach PreviewFrameCallback, so no
        // OCR runs in picture mode.
        owner.activity.cameraManager.setPreviewCallback(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
