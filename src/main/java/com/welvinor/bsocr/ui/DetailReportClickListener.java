/*
 * Passes the detail screen's item field to its openReport method; the field is read at click time,
 * not when the listener is made.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class DetailReportClickListener implements View.OnClickListener {
    final HistoryDetailViewActvity activity;

    DetailReportClickListener(HistoryDetailViewActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the report screen for the item currently shown.
        activity.openReport(activity.item);
    }
}
