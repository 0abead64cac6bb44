package com.welvinor.bsocr.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final HistoryDetailViewActvity activity;

    ReloadClickListener(HistoryDetailViewActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reloads the report for the item currently shown.
        activity.openReport(activity.item);
    }
}
