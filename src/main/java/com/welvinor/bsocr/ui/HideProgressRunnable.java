/*
 * Hides the report activity's progress layout; ReportCertResponseHandler posts it to the UI thread
 * as soon as a reply arrives.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ReportCertResponseHandler callback;

    HideProgressRunnable(ReportCertResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.progressLayout.setVisibility(View.GONE);
    }
}
