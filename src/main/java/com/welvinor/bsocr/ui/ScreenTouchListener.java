/*
 * Autofocuses the camera each time a finger lifts from the view.
 */
package com.welvinor.bsocr.ui;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchListener implements View.OnTouchListener {
    final TagReader_Main_Activity activity;

    ScreenTouchListener(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            activity.cameraManager.autoFocus(activity.autoFocusCallback);
        }
        // Returning false leaves the event unconsumed, so the view still gets its own touch
        // handling.
        return false;
    }
}
