/*
 * Saves the vibration switch to PrefsStore each time it is toggled. Changes from any other
 * compound button are logged and otherwise ignored.
 */
package com.welvinor.bsocr.ui;

import android.widget.CompoundButton;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.PrefsStore;
import com.welvinor.bsocr.log.Logger;

class VibeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NaviMenu_Activity activity;

    VibeCheckedChangeListener(NaviMenu_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.logError("HCI", "isChecked : " + isChecked);

        if (buttonView.getId() == R.id.swt_vibe) {
            PrefsStore.setVibeEnabled(activity, isChecked);
        }
    }
}
