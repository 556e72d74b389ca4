/*
 * Sorts a scan result's security by substrings of its capabilities, testing WPA2 before WPA
 * because "WPA2" contains "WPA".
 */
package com.lorvivik.tahoma.extension

import android.net.wifi.ScanResult

fun ScanResult.getWifiType(): WifiType {
    return when {
        capabilities.contains("WPA2") -> WifiType.WPA2
        capabilities.contains("WPA") -> WifiType.WPA
        capabilities.contains("WEP") -> WifiType.WEP
        else -> WifiType.UNKNOWN
    }
}
