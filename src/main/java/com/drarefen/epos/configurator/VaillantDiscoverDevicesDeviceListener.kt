/*
 * Appends each newly created Vaillant device url to a list shared with the discovery event
 * listener, ignoring devices of other protocols.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.models.Protocol

class VaillantDiscoverDevicesDeviceListener(private val devicesDiscovered: MutableList<String>) : DeviceManagerListener {
    override fun onDeviceCreated(deviceUrl: String) {
        if (Protocol.isProtocol(deviceUrl, Protocol.VAILLANT)) {
            devicesDiscovered.add(deviceUrl)
        }
    }

}
