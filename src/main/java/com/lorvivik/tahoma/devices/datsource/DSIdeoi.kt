/*
 * Adds battery alerts for Ideoi devices ahead of DSDefault. A low core:BatteryState is checked
 * first, then a MAINTENANCE_REQUIRED battery state, whose message and icon depend on whether the
 * device is an intrusion sensor. The message and the icon use the same order, so they always
 * describe the same case.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.IntrusionEventSensor
import com.drarefen.epos.device.overkiz.IntrusionSensor
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.extension.currentBatteryState

/**
 * Général :
 * ________
 * L'objet DSIdeoi permet de connaître les alertes spécifiques pour un
 * Ideoi.
 */
class DSIdeoi : DSDefault() {
    override fun getAlertMessage(device: Device): String? {
        return when {
            isBatteryLow(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_sensor_low_battery)
            // Intrusion sensors in maintenance get the dead-sensor-on-battery text with the
            // low_battery icon; any other device gets the maintenance-required text with
            // device_error.
            isBatteryMaintenance(device) -> when {
                isIdeoiIntrusion(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_dead_sensor_on_battery)
                else -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_sensor_maintenance_required)
            }
            else -> super.getAlertMessage(device)
        }
    }

    override fun getAlertIcon(device: Device): Int {
        return when {
            isBatteryLow(device) -> R.drawable.low_battery
            isBatteryMaintenance(device) -> when {
                isIdeoiIntrusion(device) -> R.drawable.low_battery
                else -> R.drawable.device_error
            }
            else -> super.getAlertIcon(device)
        }
    }

    /**
     * Matches lowBattery, low or verylow ignoring case, and a null or empty state gives false.
     * Because this check runs first, a device that is both low and in maintenance shows the
     * low-battery alert.
     */
    fun isBatteryLow(device: Device): Boolean {
        return device.getValueForDeviceStateName("core:BatteryState").let {
            !it.isNullOrEmpty() && (it.equals("lowBattery", ignoreCase = true) ||
                    it.equals("low", ignoreCase = true) ||
                    it.equals("verylow", ignoreCase = true))
        }
    }

    fun isBatteryMaintenance(device: Device): Boolean {
        return device.currentBatteryState() == EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
    }

    private fun isIdeoiIntrusion(device: Device): Boolean {
        return device is IntrusionEventSensor || device is IntrusionSensor
    }
}
