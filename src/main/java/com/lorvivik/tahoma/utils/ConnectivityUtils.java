/*
 * Reports whether any WIFI or MOBILE network is connected by scanning every network the
 * ConnectivityManager lists.
 */
package com.lorvivik.tahoma.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

    /**
     * Check network connectivity
     *
     * @param context
     * @return true if wifi or mobile is ON
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean isWifiOn = false;
        boolean isMobileOn = false;
        for (NetworkInfo ni : netInfo) {
            // Type names are matched case-insensitively; networks of any other type never count,
            // even when connected.
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    isWifiOn = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    isMobileOn = true;
                }
            }
        }
        // Both flags are only ever set, so one connected network of either type is enough for
        // true.
        return isWifiOn || isMobileOn;
    }
}
