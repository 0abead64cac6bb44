/*
 * Turns the camera light on as a torch, or off, when the flash checkbox changes.
 */
package com.welvinor.bsocr.ui;

import android.hardware.Camera;
import android.widget.CompoundButton;

import com.welvinor.bsocr.paparecipes.R;

class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TagReader_Main_Activity activity;

    FlashToggleListener(TagReader_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checkbox with id ckb_FlashSwitch counts, and nothing happens while no camera is
        // open, so the checkbox can then be toggled without the light changing.
        if (buttonView.getId() == R.id.ckb_FlashSwitch && activity.cameraManager.getCamera() != null) {
            if (isChecked) {
                activity.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                activity.cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
    }
}
