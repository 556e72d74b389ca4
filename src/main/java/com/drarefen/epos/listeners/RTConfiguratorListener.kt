/*
 * The type parameter lets the association callback hand back the concrete configurator; the other
 * callbacks give the created device, the device ready for deletion, or non-null error text.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.RTGenericConfigurator
import com.drarefen.epos.device.Device

/**
 * Told of the steps of a radio device creation by a configurator of type [T].
 */
interface RTConfiguratorListener<T : RTGenericConfigurator> : EPListener {
    fun onRTDeviceReadyToAssociate(configurator: T)
    fun onRTDeviceCreated(device: Device)
    fun onRTDeviceReadyToDelete(device: Device)
    fun onRTError(error: String)
}
