/*
 * Models a tilted window that can be sent a cycle command but predicts no state from commands,
 * because getStateFromCommandList returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.collections.emptyList
import org.json.JSONObject

class CyclicTiltedWindow(jsonObject: JSONObject) : Device(jsonObject) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList<DeviceState>()
    }

    fun applyCycle(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
    }
}
