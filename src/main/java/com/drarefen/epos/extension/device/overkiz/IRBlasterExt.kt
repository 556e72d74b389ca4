/*
 * Builds opaque IR blaster commands with DeviceCommandUtils and applies each through
 * applyWithCommand, passing the caller's action label and false, and returning its nullable String
 * result. The functions differ only in the numeric first argument and the octet-string payload,
 * and every call passes -1 as the third argument.
 */
package com.drarefen.epos.extension.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.IRBlaster

internal fun IRBlaster.applyTransmitIrCommand(
    octetStringValue: String,
    actionLabel: String
): String? {
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(0,
        octetStringValue, -1)
    return applyWithCommand(command, actionLabel, false)
}

internal fun IRBlaster.applyDeleteAllIrCommand(
    actionLabel: String
): String? {
    // Operations with no data of their own send the fixed payload "==" instead of a caller value.
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(16,
        "==", -1)
    return applyWithCommand(command, actionLabel, false)
}

internal fun IRBlaster.applyDeleteAllLearnedIrCommand(
    actionLabel: String
): String? {
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(17,
        "==", -1)
    return applyWithCommand(command, actionLabel, false)
}

internal fun IRBlaster.applyLearnIrCommand(
    irCommandLength: Int,
    actionLabel: String
): String? {
    var commandLength = ""
    // The length selector becomes one of two fixed encoded payloads rather than being sent
    // directly.
    when (irCommandLength) {
        0 -> commandLength = "AA=="
        1 -> commandLength = "AQ=="
    }

    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(4,
        commandLength, -1)
    return applyWithCommand(command, actionLabel, false)
}

internal fun IRBlaster.applyTransmitJustLearnedIrCommand(
    actionLabel: String
): String? {
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(6,
        "==", -1)
    return applyWithCommand(command, actionLabel, false)
}

internal fun IRBlaster.applyStoreJustLearnedIrCommand(
    octetStringValue: String,
    actionLabel: String
): String? {
    // As with transmit, the payload here comes from the caller rather than a fixed string.
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(8,
    octetStringValue, -1)
    return applyWithCommand(command, actionLabel, false)
}
