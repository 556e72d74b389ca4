/*
 * Receives the device URLs found by a discovery; there is no failure callback.
 */
package com.drarefen.epos.listeners

interface BFTConfiguratorDevicesDiscoverListener : EPListener {
    fun onDiscoverDevicesSuccess(deviceUrls: List<String>)
}
