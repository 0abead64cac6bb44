/*
 * Animation listener that sets the activity's deleteAllArea to GONE when the animation ends, so
 * that area disappears only after its exit animation has played out.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final HistoryList_Actvity activity;

    HideViewAnimationListener(HistoryList_Actvity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.deleteAllArea.setVisibility(View.GONE);
    }
}
