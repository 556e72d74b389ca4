/*
 * A siren device that exposes only its battery state, mapped from the raw core:BatteryState
 * string, and derives no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SirenStatus(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return listOf()
    }

    val currentBatteryState: EPOSDevicesStates.BatteryState
        get() {
            // Matching is exact and case-sensitive. Both "lowBattery" and "low" map to LOW,
            // "verylow" must be all lowercase, and any other value gives UNKNOWN.
            return when (getValueForDeviceStateName("core:BatteryState")) {
                "normal" -> EPOSDevicesStates.BatteryState.NORMAL
                "lowBattery" -> EPOSDevicesStates.BatteryState.LOW
                "low" -> EPOSDevicesStates.BatteryState.LOW
                "dead" -> EPOSDevicesStates.BatteryState.DEAD
                "full" -> EPOSDevicesStates.BatteryState.FULL
                "noDefect" -> EPOSDevicesStates.BatteryState.NO_DEFECT
                "verylow" -> EPOSDevicesStates.BatteryState.VERY_LOW
                "maintenanceRequired" -> EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
                else -> EPOSDevicesStates.BatteryState.UNKNOWN
            }
        }
}
