/*
 * Runnable that sets the history adapter's deleteMode to the given flag and refreshes the list so
 * rows redraw in that mode. It then makes deleteAllArea visible and plays the slide-in animation
 * on it, whether the flag is true or false.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvinor.bsocr.paparecipes.R;

class ShowListAnimationRunnable implements Runnable {
    final HistoryList_Actvity activity;
    final boolean visible;

    ShowListAnimationRunnable(HistoryList_Actvity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.adapter.deleteMode = visible;
        activity.adapter.notifyDataSetChanged();
        Animation anim = AnimationUtils.loadAnimation(activity.getBaseContext(),
                R.anim.picture_btn_slide_in);
        activity.deleteAllArea.setVisibility(View.VISIBLE);
        activity.deleteAllArea.startAnimation(anim);
    }
}
