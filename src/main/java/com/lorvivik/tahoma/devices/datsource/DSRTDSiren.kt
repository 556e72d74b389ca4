/*
 * Chooses the alert icon and message for indoor and outdoor RTD sirens from their siren status.
 * Both methods read the status the same way and treat the siren as failed when its availability
 * state reads "unavailable" in any letter case or its battery state is DEAD. A device of any other
 * type yields a null status.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.RTDIndoorSiren
import com.drarefen.epos.device.overkiz.RTDOutdoorSiren
import com.drarefen.epos.device.overkiz.SirenStatus
import com.drarefen.epos.extension.device.stateValue
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class DSRTDSiren : DSDefault() {
    /**
     * A null status counts as OK, so non-siren devices get device_error. Only an unavailable or
     * dead-battery siren gets dead_battery.
     */
    override fun getAlertIcon(device: Device): Int {
        val status: SirenStatus? =
            when (device) {
                is RTDIndoorSiren -> device.getSirenStatus()
                is RTDOutdoorSiren -> device.getSirenStatus()
                else -> null
            }
        val isOk = (status
            ?.let { !stateValue("core:AvailabilityState", it).equals("unavailable", true) }
            ?: true) &&
                status?.currentBatteryState != EPOSDevicesStates.BatteryState.DEAD
        return if (isOk) R.drawable.device_error else R.drawable.dead_battery
    }

    override fun getAlertMessage(device: Device): String? {
        val status: SirenStatus? = when (device) {
            is RTDIndoorSiren -> device.getSirenStatus()
            is RTDOutdoorSiren -> device.getSirenStatus()
            else -> null
        }
        return when {
            // Devices that are neither siren type keep the default message.
            status == null -> super.getAlertMessage(device)
            !(!stateValue("core:AvailabilityState", status).equals("unavailable", true) &&
                        status.currentBatteryState != EPOSDevicesStates.BatteryState.DEAD) -> Tahoma.CONTEXT.resources.getString(
                R.string.core_errors_js_protocolerrors_dead_device_on_battery)
            else -> super.getAlertMessage(device)
        }
    }
}
