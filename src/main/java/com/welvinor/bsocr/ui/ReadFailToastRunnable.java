/*
 * Re-enables the shutter and shows a short read-failure toast centred on screen, so the user can
 * take another picture; it touches views and runs on the UI thread.
 */
package com.welvinor.bsocr.ui;

import android.view.Gravity;
import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

class ReadFailToastRunnable implements Runnable {
    final TagReader_Main_Activity activity;

    ReadFailToastRunnable(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.takePictureButton.setEnabled(true);
        Toast toast = Toast.makeText(activity.context, R.string.read_fail_please_retry_msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
