/*
 * An RTSDevice type that adds one action: it sends the memorized-position command from
 * DeviceCommandUtils through applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

open class UpDownExteriorScreen constructor(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    fun applyGoToMemorized1Position(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false)
    }

}
