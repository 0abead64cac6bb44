/*
 * Opens the history list from the review screen on click, sliding it in from the right and
 * awaiting a result under request code 1000.
 */
package com.welvinor.bsocr.ui;

import android.content.Intent;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.log.Logger;

class ReviewHistoryClickListener implements View.OnClickListener {
    final ReviewActivity activity;

    ReviewHistoryClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Logger.logError("HCI", "HistoryList_Actvity");
        Intent historyIntent = new Intent(this.activity, HistoryList_Actvity.class);
        // Reuses a history screen already in the task instead of stacking another.
        historyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivityForResult(historyIntent, 1000);
        this.activity.overridePendingTransition(R.anim.navi_menu_slide_right_in, 0);
    }
}
