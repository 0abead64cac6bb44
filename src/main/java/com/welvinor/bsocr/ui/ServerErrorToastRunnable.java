/*
 * Shows the short server error toast over the intro activity; AuthResponseHandler posts it through
 * runOnUiThread when a reply is empty or fails validation.
 */
package com.welvinor.bsocr.ui;

import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

class ServerErrorToastRunnable implements Runnable {
    final AuthResponseHandler callback;

    ServerErrorToastRunnable(AuthResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity,
                R.string.default_server_error_msg, Toast.LENGTH_SHORT).show();
    }
}
