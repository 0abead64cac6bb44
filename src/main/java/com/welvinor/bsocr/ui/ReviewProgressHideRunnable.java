package com.welvinor.bsocr.ui;

class ReviewProgressHideRunnable implements Runnable {
    final ReviewCertResponseCallback owner;

    ReviewProgressHideRunnable(ReviewCertResponseCallback reviewCertResponseCallback) {
        this.owner = reviewCertResponseCallback;
    }

    public void run() {
        // 8 is View.GONE; posted through runOnUiThread by the response callback.
        this.owner.activity.progressLayout.setVisibility(8);
    }
}
