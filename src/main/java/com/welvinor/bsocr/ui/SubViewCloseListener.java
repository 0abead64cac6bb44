/*
 * Close button of the menu sub view; finishing the activity returns to the screen that opened it.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class SubViewCloseListener implements View.OnClickListener {
    final NaviMenu_SubView_Activity activity;

    SubViewCloseListener(NaviMenu_SubView_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
