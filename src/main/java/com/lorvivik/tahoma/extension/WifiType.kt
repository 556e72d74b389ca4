/*
 * The Wi-Fi security kinds that getWifiType derives from scan result capabilities.
 */
package com.lorvivik.tahoma.extension

enum class WifiType {
    WPA2, WPA, WEP, UNKNOWN
}
