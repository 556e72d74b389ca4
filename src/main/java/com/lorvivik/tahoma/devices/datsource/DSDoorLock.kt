/*
 * Adds two battery alerts for OPENDOORS door locks ahead of DSDefault. A device that is not
 * available is treated as dead; otherwise a low core:BatteryState gives the low-battery alert.
 * Locks on other protocols, and locks with neither condition, take the default message and icon.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class DSDoorLock : DSDefault() {
    override fun getAlertMessage(device: Device): String? {
        return when {
            // Unavailability is tested first, so an unavailable lock that also reports low battery
            // gets the dead-battery message rather than the low one. getAlertIcon keeps the same
            // order, so the text and the icon match.
            device.isProtocol(Protocol.OPENDOORS) && isDead(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_dead_device_on_battery)
            device.isProtocol(Protocol.OPENDOORS) && isBatteryLow(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_siren_low_battery)
            else -> super.getAlertMessage(device)
        }
    }

    override fun getAlertIcon(device: Device): Int {
        return when {
            device.isProtocol(Protocol.OPENDOORS) && isDead(device) -> R.drawable.dead_battery
            device.isProtocol(Protocol.OPENDOORS) && isBatteryLow(device) -> R.drawable.low_battery
            else -> super.getAlertIcon(device)
        }
    }

    private fun isDead(device: Device): Boolean {
        return !device.isAvailable
    }

    private fun isBatteryLow(device: Device): Boolean {
        return device.getValueForDeviceStateName("core:BatteryState").let {
            !it.isNullOrEmpty() && (it.equals("lowBattery", ignoreCase = true) ||
                    it.equals("low", ignoreCase = true) ||
                    it.equals("verylow", ignoreCase = true))
        }
    }
}
