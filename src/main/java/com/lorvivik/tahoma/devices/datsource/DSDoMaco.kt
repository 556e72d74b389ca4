/*
 * Gives DoMaco devices that report a low core:BatteryState the sensor low-battery message and the
 * low_battery icon, ahead of all DSDefault checks, which handle every other case.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

/**
 * Général :
 * __________
 * L'objet DoMaco permet de connaître les alertes spécifiques pour un
 * équipement DoMaco
 */
class DSDoMaco : DSDefault() {
    override fun getAlertMessage(device: Device): String? {
        return when {
            isBatteryLow(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_sensor_low_battery)
            else -> super.getAlertMessage(device)
        }
    }

    override fun getAlertIcon(device: Device): Int {
        return when {
            isBatteryLow(device) -> R.drawable.low_battery
            else -> super.getAlertIcon(device)
        }
    }

    /**
     * Public, unlike the Danfoss copy; it matches lowBattery, low or verylow ignoring case, and a
     * null or empty state gives false.
     */
    fun isBatteryLow(device: Device): Boolean {
        return device.getValueForDeviceStateName("core:BatteryState").let {
            !it.isNullOrEmpty() && (it.equals("lowBattery", ignoreCase = true) ||
                    it.equals("low", ignoreCase = true) ||
                    it.equals("verylow", ignoreCase = true))
        }
    }
}
