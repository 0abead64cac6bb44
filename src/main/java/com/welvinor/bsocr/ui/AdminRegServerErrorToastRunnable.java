/*
 * Shows a short toast with the default server error string, using the owning handler's activity as
 * its context.
 */
package com.welvinor.bsocr.ui;

import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

/**
 * Shows the generic server-error toast on the UI thread before the admin screen finishes.
 */
class AdminRegServerErrorToastRunnable implements Runnable {
    final AdminRegResponseHandler owner;

    AdminRegServerErrorToastRunnable(AdminRegResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Must run on a Looper thread, such as the UI thread, since Toast.makeText needs one.
        Toast.makeText(owner.activity, R.string.default_server_error_msg, Toast.LENGTH_SHORT).show();
    }
}
