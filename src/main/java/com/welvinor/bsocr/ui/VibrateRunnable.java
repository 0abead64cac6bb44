/*
 * Vibrates the device for 400 ms; RecognitionLoop posts it to the UI thread on an accepted reading
 * when vibration is enabled in PrefsStore.
 */
package com.welvinor.bsocr.ui;

import android.app.Service;
import android.os.Vibrator;

class VibrateRunnable implements Runnable {
    final RecognitionLoop owner;

    VibrateRunnable(RecognitionLoop owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Vibrator mVibrator = (Vibrator) owner.activity.getSystemService(Service.VIBRATOR_SERVICE);
        mVibrator.vibrate(400);
    }
}
