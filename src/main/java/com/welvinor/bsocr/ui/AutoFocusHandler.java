/*
 * Keeps the camera refocusing: each message runs one autofocus and then queues message 0 on the
 * activity's handler again after three seconds.
 */
package com.welvinor.bsocr.ui;

import android.os.Handler;
import android.os.Message;

class AutoFocusHandler extends Handler {
    final Report_TakePic_Activity activity;

    AutoFocusHandler(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.cameraManager.autoFocus(null);
        this.activity.handler.sendEmptyMessageDelayed(0, 3000);
    }
}
