/*
 * Animation listener that removes the RelativeLayout it was given from layout by setting it GONE
 * when the animation finishes. Only the end callback acts; start and repeat are empty.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideLayoutAnimationListener implements Animation.AnimationListener {
    final HistoryList_Actvity activity;
    final RelativeLayout layout;

    HideLayoutAnimationListener(HistoryList_Actvity activity,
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
