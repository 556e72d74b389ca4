/*
 * Told, with its URL, when a device becomes disabled.
 */
package com.drarefen.epos.listeners

interface DeviceDisabledListener : EPListener {
    fun onDeviceDisabled(deviceUrl: String?)
}
