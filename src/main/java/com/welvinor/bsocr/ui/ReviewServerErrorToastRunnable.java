/*
 * Shows the default server-error message as a short toast (0 is Toast.LENGTH_SHORT); the review
 * response callback posts it when the reply is empty or rejected.
 */
package com.welvinor.bsocr.ui;

import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

class ReviewServerErrorToastRunnable implements Runnable {
    final ReviewCertResponseCallback owner;

    ReviewServerErrorToastRunnable(ReviewCertResponseCallback reviewCertResponseCallback) {
        this.owner = reviewCertResponseCallback;
    }

    public void run() {
        Toast.makeText(this.owner.activity, R.string.default_server_error_msg, 0).show();
    }
}
