/*
 * On any message, sets the activity's initialized flag so PreviewFrameCallback starts no more OCR
 * tasks. It then refocuses and reschedules on a worker thread through RestartPreviewRunnable.
 */
package com.welvinor.bsocr.ui;

import android.os.Handler;
import android.os.Message;

class RecognizeTimeoutHandler extends Handler {
    final TagReader_Main_Activity activity;

    RecognizeTimeoutHandler(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.initialized = true;
        new Thread(new RestartPreviewRunnable(this)).start();
    }
}
