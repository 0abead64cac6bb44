/*
 * Dialog button handler that closes TagReader_Main_Activity with RESULT_OK. It writes finish_mode
 * 1002 and finish_flag true onto the activity's own intent, the same extras the response handlers
 * set when a server reply is unusable.
 */
package com.welvinor.bsocr.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final TagReader_Main_Activity activity;

    FinishOnClickListener(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent data = activity.getIntent();
        data.putExtra("finish_mode", 1002);
        data.putExtra("finish_flag", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
