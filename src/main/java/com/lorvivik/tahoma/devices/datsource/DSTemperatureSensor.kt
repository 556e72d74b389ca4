/*
 * Derives alert icons and messages for temperature sensors. For EvoHome zone sensors it checks the
 * battery state first, and then, for all sensors, it checks availability and a DEAD battery. Each
 * method casts the device to Sensor. A null from the EvoHome branch lets the check after the elvis
 * operator run, while a non-null result there is final.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.isEvoHomeZoneSensor
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class DSTemperatureSensor : DSDefault() {
    override fun getAlertIcon(device: Device): Int {
        val temperatureSensor = device as Sensor
        // Example: an EvoHome zone sensor with a LOW battery returns low_battery at once, and one
        // with MAINTENANCE_REQUIRED returns device_error. With any other state the null hands over
        // to the availability check below.
        return if (device.isEvoHomeZoneSensor()) {
            when (temperatureSensor.currentBatteryState) {
                EPOSDevicesStates.BatteryState.LOW, EPOSDevicesStates.BatteryState.LOW_BATTERY -> return R.drawable.low_battery
                EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED -> R.drawable.device_error
                else -> null
            }
        } else {
            null
        }
                ?: if (!(temperatureSensor.isAvailable && temperatureSensor.currentBatteryState != EPOSDevicesStates.BatteryState.DEAD)) R.drawable.dead_battery
                else {
                    super.getAlertIcon(device)
                }
    }

    override fun getAlertMessage(device: Device): String? {
        val temperatureSensor = device as Sensor
        // Same order as the icon: low battery, then maintenance. After that, an unavailable or
        // dead sensor gets the dead-sensor-on-battery text, and any other sensor gets the default
        // message.
        return if (device.isEvoHomeZoneSensor()) {
            when (temperatureSensor.currentBatteryState) {
                EPOSDevicesStates.BatteryState.LOW, EPOSDevicesStates.BatteryState.LOW_BATTERY -> return Tahoma.CONTEXT.resources.getString(
                    R.string.core_errors_js_protocolerrors_sensor_low_battery
                )

                EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED -> Tahoma.CONTEXT.resources.getString(
                    R.string.core_errors_js_protocolerrors_sensor_maintenance_required
                )

                else -> null
            }
        } else {
            null
        }
                ?: if (!(temperatureSensor.isAvailable && temperatureSensor.currentBatteryState != EPOSDevicesStates.BatteryState.DEAD)) Tahoma.CONTEXT.resources.getString(
                    R.string.core_errors_js_protocolerrors_dead_sensor_on_battery
                ) else {
                    super.getAlertMessage(device)
                }
    }
}
