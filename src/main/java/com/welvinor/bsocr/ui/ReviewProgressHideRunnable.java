/*
 * Hides the review screen's progress overlay; the review response callback queues it before
 * looking at the server reply.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class ReviewProgressHideRunnable implements Runnable {
    final ReviewCertResponseCallback owner;

    ReviewProgressHideRunnable(ReviewCertResponseCallback reviewCertResponseCallback) {
        this.owner = reviewCertResponseCallback;
    }

    public void run() {
        // Posted through runOnUiThread by the response callback.
        this.owner.activity.progressLayout.setVisibility(View.GONE);
    }
}
