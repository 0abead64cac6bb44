/*
 * Opens the report screen for the tapped history row, using the position HistoryListAdapter stored
 * in the button's tag as an index into the activity's items.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

import com.welvinor.bsocr.ui.data.HistoryItem;

class ReportClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;

    ReportClickListener(HistoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        HistoryItem willReportItem = (HistoryItem) adapter.activity.items.get((Integer) v.getTag());

        adapter.activity.openReport(willReportItem);
    }
}
