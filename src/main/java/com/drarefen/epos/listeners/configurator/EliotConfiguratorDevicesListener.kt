/*
 * Single callback giving a success flag, a device list and an error string, all passed non-null.
 */
package com.drarefen.epos.listeners.configurator

import com.drarefen.epos.listeners.EPListener

interface EliotConfiguratorDevicesListener : EPListener {
    fun onLorvivikProtectDevicesDiscoveryComplete(
        success: Boolean,
        devices: List<String>,
        error: String
    )
}
