/*
 * Told, with the device URL, when watching that device's states ends.
 */
package com.drarefen.epos.listeners

interface DeviceWatchStatesListener : EPListener {
    fun onDeviceWatchFinished(deviceUrl: String?)
}
