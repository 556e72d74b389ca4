package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device

fun Device.getMicroModuleLowBatteryState(): String? {
    return getValueForDeviceStateName("io:PairedMicroModuleWithLowBatteryState")
}

/**
 * Check if device is MicroModule Controllable or not
 *
 * @return boolean
 */
fun Device.isMicroModuleControllable(): Boolean {
    // This is a case-insensitive substring match, the same rule as isControllableMicroModule.
    return controllable.contains("MicroModule", true)
}
