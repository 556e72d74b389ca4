/*
 * Gives smoke sensors a battery-specific alert icon and message when the sensor is unavailable or
 * its battery is DEAD, and otherwise falls back to the default data source. Both methods cast the
 * device to SmokeSensor, so passing any other type throws ClassCastException.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.SmokeSensor
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class DSSmokeSensor : DSDefault() {
    override fun getAlertIcon(device: Device): Int {
        val smokeSensor = device as SmokeSensor
        return if (!(smokeSensor.isAvailable && smokeSensor.currentBatteryState != EPOSDevicesStates.BatteryState.DEAD)) R.drawable.dead_battery
        else {
            R.drawable.device_error
        }
    }

    override fun getAlertMessage(device: Device): String? {
        val smokeSensor = device as SmokeSensor
        return if (!(smokeSensor.isAvailable && smokeSensor.currentBatteryState != EPOSDevicesStates.BatteryState.DEAD)) {
            // IO-protocol sensors get the radio-part maintenance text. Other sensors get the
            // dead-on-battery text only when they run on battery, and the plain dead-sensor text
            // otherwise.
            if (device.isProtocol(Protocol.IO)) Tahoma.CONTEXT.resources.getString(
                R.string.core_errors_js_protocolerrors_sensor_maintenance_required_radio_part_battery
            ) else {
                if (smokeSensor.powerSourceType == EPOSDevicesStates.PowerSourceType.BATTERY) Tahoma.CONTEXT.resources.getString(
                    R.string.core_errors_js_protocolerrors_dead_sensor_on_battery
                ) else Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_dead_sensor)
            }
        } else {
            super.getAlertMessage(device)
        }
    }
}
