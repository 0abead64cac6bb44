package com.welvinor.bsocr.ui;

import android.view.View;

/**
 * Hides the admin-registration progress view from the UI thread.
 */
class HideProgressRunnable2 implements Runnable {
    final AdminRegResponseHandler owner;

    HideProgressRunnable2(AdminRegResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressLayout.setVisibility(View.GONE);
    }
}
