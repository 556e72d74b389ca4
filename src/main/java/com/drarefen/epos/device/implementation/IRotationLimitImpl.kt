/*
 * Applies a reverseDirection command, which has no parameters, to the implementing Device through
 * applyWithCommand.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

interface IRotationLimitImpl {

    fun applyReverseDirection(label: String?) = (this as Device).applyWithCommand(
        getCommandForReverseDirection(),
        label, false)

    fun getCommandForReverseDirection() = Command("reverseDirection")
}
