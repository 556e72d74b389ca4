package com.drarefen.epos.listeners

import com.drarefen.epos.models.DeviceState

/**
 * Every callback defaults to a no-op; onDeviceEvent alone receives several URLs at once.
 */
interface DeviceManagerListener : EPListener {
    /**
     * @param deviceUrl
     * Called whenever a devices state have been changed.
     */
    fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {}
    fun onDeviceEvent(deviceUrls: List<String>) {}
    fun onDeviceCreated(deviceUrl: String) {}
    fun onDeviceRemoved(deviceUrl: String) {}
    fun onDeviceUpdated(deviceUrl: String) {}
}
