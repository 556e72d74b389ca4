/*
 * Derives a device's battery health and power source from values it reports under core keys,
 * mapping them to EPOSDevicesStates enums. Unrecognized or absent values fall back to a default
 * rather than failing.
 */
package com.lorvivik.tahoma.extension

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.DeviceAttribute

/*
 * Device
 */

fun Device.currentBatteryState(): EPOSDevicesStates.BatteryState {
    val state = getValueForDeviceStateName("core:SensorDefectState")
    // A null or unrecognized state maps to NO_DEFECT, so a device that never reports the state is
    // treated as healthy.
    return getBatteryStateForValue(state)
}

fun Device.powerSourceType(): EPOSDevicesStates.PowerSourceType {
    val attribute = findAttributeWithName("core:PowerSourceType")
    return getPowerSourceTypeFromAttribute(attribute)
}

fun Device.isDeviceAsSensorDead(): Boolean {
    // Returns true only when the reported defect state is exactly "dead"; "lowBattery", for
    // example, returns false.
    return currentBatteryState() == EPOSDevicesStates.BatteryState.DEAD
}

private fun getBatteryStateForValue(value: String?): EPOSDevicesStates.BatteryState {
    return when (value) {
        "lowBattery" -> EPOSDevicesStates.BatteryState.LOW
        "dead" -> EPOSDevicesStates.BatteryState.DEAD
        "noDefect" -> EPOSDevicesStates.BatteryState.NO_DEFECT
        "maintenanceRequired" -> EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
        else -> EPOSDevicesStates.BatteryState.NO_DEFECT
    }
}


private fun getPowerSourceTypeFromAttribute(foundAttribute: DeviceAttribute?): EPOSDevicesStates.PowerSourceType {
    foundAttribute?.let {
        // The name is checked again even though the caller looked the attribute up by the same
        // key. A null attribute skips the let, and the elvis returns UNKNOWN.
        return when (it.name) {
            "core:PowerSourceType" -> when (it.value) {
                "mainSupply" -> EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
                "battery" -> EPOSDevicesStates.PowerSourceType.BATTERY
                else -> EPOSDevicesStates.PowerSourceType.UNKNOWN
            }
            else -> EPOSDevicesStates.PowerSourceType.UNKNOWN
        }
    } ?: return EPOSDevicesStates.PowerSourceType.UNKNOWN
}
