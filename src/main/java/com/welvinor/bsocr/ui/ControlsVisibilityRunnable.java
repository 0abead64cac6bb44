/*
 * Switches TagReader_Main_Activity between a busy state and an idle state. With visible true, the
 * progress layout is shown and the navigation, history and read-mode controls are disabled; with
 * false, the reverse happens. It touches views, so it is meant to be posted to the UI thread.
 */
package com.welvinor.bsocr.ui;

import android.view.View;
import android.widget.ImageButton;

import com.welvinor.bsocr.paparecipes.R;

class ControlsVisibilityRunnable implements Runnable {
    final TagReader_Main_Activity activity;
    /**
     * Refers to the progress layout: true means busy, so the controls are disabled.
     */
    final boolean visible;

    ControlsVisibilityRunnable(TagReader_Main_Activity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            ((ImageButton) activity.findViewById(R.id.btnNavi)).setEnabled(false);
            ((ImageButton) activity.findViewById(R.id.btnHistory)).setEnabled(false);
            activity.readModeSwitch.setEnabled(false);
            activity.progressLayout.setVisibility(View.VISIBLE);
        } else {
            ((ImageButton) activity.findViewById(R.id.btnNavi)).setEnabled(true);
            ((ImageButton) activity.findViewById(R.id.btnHistory)).setEnabled(true);
            activity.readModeSwitch.setEnabled(true);
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
