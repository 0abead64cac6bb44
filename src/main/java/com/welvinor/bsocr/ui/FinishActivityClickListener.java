/*
 * Click listener that closes the HistoryList_Actvity it was built with, whichever view was
 * clicked.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final HistoryList_Actvity activity;

    FinishActivityClickListener(HistoryList_Actvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
