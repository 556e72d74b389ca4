/*
 * Gives Danfoss devices whose core:BatteryState reports a low level a battery message and the
 * low_battery icon. These checks run before any DSDefault check, and DSDefault handles every other
 * case.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

/**
 * Général :
 * __________
 * L'objet Danfoss permet de connaître les alertes spécifiques pour un équipement Danfoss
 */
class DSDanfoss : DSDefault() {
    override fun getAlertMessage(device: Device): String? {
        return when {
            isBatteryLow(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_nonexec_battery_level)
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
     * True only for a non-empty state equal, ignoring case, to lowBattery, low or verylow. A null
     * state, or any other value such as "normal", gives false.
     */
    private fun isBatteryLow(device: Device): Boolean {
        return device.getValueForDeviceStateName("core:BatteryState").let {
            !it.isNullOrEmpty() && (it.equals("lowBattery", ignoreCase = true) ||
                    it.equals("low", ignoreCase = true) ||
                    it.equals("verylow", ignoreCase = true))
        }
    }
}
