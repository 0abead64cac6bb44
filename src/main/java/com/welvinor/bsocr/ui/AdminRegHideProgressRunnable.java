/*
 * Sets the progress layout of the handler's activity to GONE when run; because it touches a view,
 * it must run on the UI thread.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

/**
 * Hides the admin-registration progress view from the UI thread.
 */
class AdminRegHideProgressRunnable implements Runnable {
    final AdminRegResponseHandler owner;

    AdminRegHideProgressRunnable(AdminRegResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressLayout.setVisibility(View.GONE);
    }
}
