/*
 * Starts the system location-settings screen from the stored context, whichever dialog button
 * fired.
 */
package com.welvinor.bsocr.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * OK on a "location is off" dialog: opens the system location settings.
 */
class GpsSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    GpsSettingsListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The context must be an Activity, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
        this.context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
