/*
 * Click listener that finishes HistoryDetailViewActvity when its view is tapped.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HistoryDetailViewActvity activity;

    CloseClickListener(HistoryDetailViewActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
