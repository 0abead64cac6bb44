/*
 * Handler whose every message, whatever its content, is logged and then calls hideTutorial on the
 * modify activity, on the looper of the thread that built it.
 */
package com.welvinor.bsocr.ui;

import android.os.Handler;
import android.os.Message;

import com.welvinor.bsocr.log.Logger;

class ModifyHideTutorialHandler extends Handler {
    final Review_ModifyActivity activity;

    ModifyHideTutorialHandler(Review_ModifyActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        Logger.logError("HCI", " >>>> mHideTutorialHandler");
        this.activity.hideTutorial();
    }
}
