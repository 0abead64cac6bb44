/*
 * Polls the intro activity's agreed flag. Message 100 opens the main screen once agreed is true
 * and otherwise re-sends itself every 1200 ms; other message codes are ignored.
 */
package com.welvinor.bsocr.ui;

import android.os.Handler;
import android.os.Message;

class IntroHandler extends Handler {
    final IntroActivity activity;

    IntroHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (activity.agreed) {
                    activity.openMain();
                } else {
                    activity.handler.sendEmptyMessageDelayed(100, 1200);
                }
                break;
        }
    }
}
