/*
 * Answers two device-state questions. One is whether the GPS or network location provider is
 * switched on. The other is whether BSLocationService is currently running.
 */
package com.welvinor.bsocr.util;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;

import com.welvinor.bsocr.paparecipes.LocationService.BSLocationService;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is queried separately, so a device with only network location enabled
        // still counts as enabled.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True when either the GPS or the network provider is enabled; each gives fixes alone.
        if (gps_enabled || network_enabled)
            return true;

        // Reached only when both providers are disabled.
        return false;
    }

    public static Boolean isLocationServiceRunning(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and matching uses the fully qualified
        // class name. The boxed Boolean returned here is never null.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BSLocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
