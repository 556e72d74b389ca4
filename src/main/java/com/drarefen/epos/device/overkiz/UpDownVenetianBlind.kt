/*
 * An RTS venetian blind that exposes its current slat orientation and sends negative or positive
 * tilt commands through applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.state
import org.json.JSONObject

open class UpDownVenetianBlind constructor(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    /**
     * Looks up this device's "core:SlateOrientationState" through the state extension and converts
     * it with the toInt extension.
     */
    fun getCurrentSlateOrientation():
            Int = "core:SlateOrientationState".state(this).toInt()

    /**
     * Orientation and timeout go unchanged into the DeviceCommandUtils builder, and the tilt
     * methods pass false as the third argument.
     */
    fun applyTiltNegative(orientation: Int, timeout: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForTiltNegative(orientation, timeout),
            label, false
        )
    }

    fun applyTiltPositive(orientation: Int, timeout: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForTiltPositive(orientation, timeout),
            label, false
        )
    }
}
