/*
 * An RTSDevice blind with move and tilt actions; each command is built by DeviceCommandUtils and
 * sent through applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

open class UpDownExteriorVenetianBlind constructor(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    /**
     * Unlike the tilt methods, this uses the two-argument applyWithCommand call without the
     * explicit false.
     */
    fun applyMoveOf(orientation: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForMoveOf(orientation), label)
    }

    /**
     * Orientation and timeout are passed straight to the command builder without any range check
     * here.
     */
    fun applyTiltNegative(orientation: Int, timeout: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForTiltNegative(orientation, timeout),
            label,
            false
        )
    }

    fun applyTiltPositive(orientation: Int, timeout: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForTiltPositive(orientation, timeout),
            label,
            false
        )
    }
}
