package com.welvinor.bsocr.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ReviewCertResponseCallback owner;

    DismissClickListener(ReviewCertResponseCallback reviewCertResponseCallback) {
        this.owner = reviewCertResponseCallback;
    }

    public void onClick(View v) {
        // Closes the invalid-result dialog held by the activity; nothing else changes.
        this.owner.activity.resultInputView.dismiss();
    }
}
