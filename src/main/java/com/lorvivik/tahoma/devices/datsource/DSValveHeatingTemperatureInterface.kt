/*
 * Flags a low battery when the device's core:BatteryLevelState value, read as an integer, falls
 * below 26. Otherwise it defers to the default data source for both message and icon.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class DSValveHeatingTemperatureInterface : DSDefault() {
    override fun getAlertMessage(device: Device): String? {
        val batteryLevel = state("core:BatteryLevelState", device).toInt()
        // Example: a level of 25 gives the low-battery text, while 26 gives the default message.
        return if (batteryLevel < 26) {
            Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_sensor_low_battery)
        } else {
            super.getAlertMessage(device)
        }
    }

    override fun getAlertIcon(device: Device): Int {
        val batteryLevel = state("core:BatteryLevelState", device).toInt()
        return if (batteryLevel < 26) {
            R.drawable.low_battery
        } else {
            super.getAlertIcon(device)
        }
    }
}
