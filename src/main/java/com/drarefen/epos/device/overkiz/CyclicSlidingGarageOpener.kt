/*
 * Models a sliding garage opener worked by a single cycle command, offered both as cycleCommand
 * for callers that assemble commands themselves and through applyCycle, which sends it. Each sent
 * cycle becomes a cycle state, which isCyclicFromAction looks for in an action.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CyclicSlidingGarageOpener(jsonObject: JSONObject) : Device(jsonObject) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, parameters ->
            if ("cycle" == name) arrayOf(DeviceState(
                name
            )) else arrayOf()
        }
    }

    val cycleCommand: Command
        get() = DeviceCommandUtils.getCommandCycle()

    fun applyCycle(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
    }

    fun isCyclicFromAction(action: Action): Boolean {
        return "cycle".stateFrom(this, action) != null
    }
}
