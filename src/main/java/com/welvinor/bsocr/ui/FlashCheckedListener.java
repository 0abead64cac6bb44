/*
 * Toggles the camera light from a checkbox: checked switches the flash to torch mode, unchecked
 * switches it off.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;
import android.widget.CompoundButton;

import com.welvinor.bsocr.paparecipes.R;

class FlashCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Report_TakePic_Activity activity;

    FlashCheckedListener(Report_TakePic_Activity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only for the flash switch view and only while the camera manager holds an open
        // camera; any other event is ignored.
        if (buttonView.getId() == R.id.ckb_FlashSwitch && this.activity.cameraManager.getCamera() != null) {
            if (isChecked) {
                this.activity.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                this.activity.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
    }
}
