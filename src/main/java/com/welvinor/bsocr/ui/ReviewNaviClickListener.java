/*
 * Click handler that opens the side navigation menu from the review screen and expects a result
 * back.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.log.Logger;

class ReviewNaviClickListener implements View.OnClickListener {
    /**
     * Starts the menu and receives its result.
     */
    final ReviewActivity activity;

    ReviewNaviClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Logger.logError("HCI", "NaviMenu_Activity");
        Intent naviMenuIntent = new Intent(this.activity, NaviMenu_Activity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a menu already in the task and clears what sits above
        // it, instead of stacking a second copy.
        naviMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1000 is shared with the history screen; the menu slides in from the left
        // and the current screen has no exit animation.
        this.activity.startActivityForResult(naviMenuIntent, 1000);
        this.activity.overridePendingTransition(R.anim.navi_menu_slide_left_in, 0);
    }
}
