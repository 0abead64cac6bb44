/*
 * Click listener whose onClick does nothing, so clicks on any view it is set on have no effect.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final HistoryList_Actvity activity;

    NoOpClickListener(HistoryList_Actvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
