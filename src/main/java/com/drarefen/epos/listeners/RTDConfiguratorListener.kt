/*
 * Same steps as RTConfiguratorListener but fixed to one configurator type; here the created device
 * may be null.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.RTDConfigurator
import com.drarefen.epos.device.Device

interface RTDConfiguratorListener : EPListener {
    fun onRTDDeviceReadyToAssociate(configurator: RTDConfigurator)
    fun onRTDDeviceCreated(device: Device?)
    fun onRTDDeviceReadyToDelete(device: Device)
    fun onRTDError(error: String)
}
