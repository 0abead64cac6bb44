/*
 * Reports whether either the Wi-Fi or the mobile network is connected or in the middle of
 * connecting.
 */
package com.welvinor.bsocr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Check if the phone is connected to the network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isWifi = false;
        // getNetworkInfo can return null when the device lacks that network type; the flag then
        // stays false.
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetwork != null)
            isWifi = activeNetwork.isConnectedOrConnecting();

        boolean isMobile = false;
        activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeNetwork != null)
            isMobile = activeNetwork.isConnectedOrConnecting();

        // A network that is still connecting counts, so true does not promise a usable link yet.
        return isWifi || isMobile;
    }
}
