package com.lorvivik.tahoma.interfaces

/**
 * Callback notified once Wi-Fi has been switched on.
 */
interface OnWifiEnabledListener {
    /**
     * Called when wifi has been enabled
     */
    fun onWifiEnabled()
}
