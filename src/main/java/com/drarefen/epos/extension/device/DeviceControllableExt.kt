/*
 * Classifies a device by its controllable string: case-insensitive substring checks for Platinum
 * and MicroModule, a case-sensitive prefix check for Zigbee groups and an exact match for the
 * EvoHome zone sensor.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device

fun Device.isControllablePlatinum(): Boolean {
    return controllable.contains("Platinum", true)
}

fun Device.isControllableMicroModule(): Boolean {
    return controllable.contains("MicroModule", true)
}

fun Device?.isZigbeeGroup(): Boolean {
    this ?: return false
    // A null device or a null controllable gives false.
    return this.controllable?.startsWith("zigbee:Group") ?: false
}

fun Device.isEvoHomeZoneSensor(): Boolean {
    return this.controllable == "ramses:EvoHomeZoneSensor"
}
