/*
 * Animation listener that sets the given RelativeLayout to GONE once the animation ends, so the
 * layout stops taking up space after it has animated out. The start and repeat callbacks do
 * nothing.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideLayoutAfterAnimationListener implements Animation.AnimationListener {
    final HistoryList_Actvity activity;
    final RelativeLayout layout;

    HideLayoutAfterAnimationListener(HistoryList_Actvity activity,
                                     RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
    }
}
