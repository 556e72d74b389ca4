/*
 * Resolves a device's Hue lamp type from its core:LampType attribute, giving UNKNOWN when that
 * attribute is absent. When the raw value is colorLightModule and fromString yields UNKNOWN, a
 * HueBeyondTable model instead has its type parsed from the multi-source position attribute.
 */
package com.drarefen.epos.extension.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates

fun Device.getLampType(): EPOSDevicesStates.HueLampType {
    val typeAttribute = findAttributeWithName("core:LampType")
    // No lamp type attribute, return UNKNOWN
    if (typeAttribute == null) {
        return EPOSDevicesStates.HueLampType.UNKNOWN
    }
    val lampTypeRaw = typeAttribute.value
    val parsedLightType = EPOSDevicesStates.HueLampType.fromString(lampTypeRaw)
    // Find if we got a Beyond table and get each source
    if (parsedLightType == EPOSDevicesStates.HueLampType.UNKNOWN &&
        lampTypeRaw.equals("colorLightModule", ignoreCase = true)) {
        val modelAttribute = findAttributeWithName("hue:MultiSourceModel")
        if (modelAttribute != null &&
            modelAttribute.value.equals("HueBeyondTable", ignoreCase = true)) {
            val sourcePosAttribute = findAttributeWithName("hue:MultiSourcePosition")
            // A missing position attribute falls through, so the unparsed UNKNOWN is returned.
            if (sourcePosAttribute != null) {
                return EPOSDevicesStates.HueLampType.fromString(sourcePosAttribute.value)
            }
        }
    }
    // Otherwise return the parsed type
    return parsedLightType
}
