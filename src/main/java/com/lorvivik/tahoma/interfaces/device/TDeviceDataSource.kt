/*
 * Provides a device's alert icon, alert message and steer alert message.
 */
package com.lorvivik.tahoma.interfaces.device

import com.drarefen.epos.device.Device

interface TDeviceDataSource {
    /**
     * False unless an implementer overrides it.
     */
    val isCancelButtonClose: Boolean
        get() = false

    fun getAlertIcon(device: Device): Int

    fun getAlertMessage(device: Device): String?

    fun getSteerAlertMessage(device: Device): String?
}
