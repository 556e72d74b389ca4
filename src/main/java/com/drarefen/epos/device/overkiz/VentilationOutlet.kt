/*
 * Drives an outlet vent's opening through one integer state: each closure command with a parameter
 * predicts that state from its first parameter, and the same state name is read back for the
 * current opening or from an action's predictions. A closure command without parameters adds no
 * prediction, since mapNotNull drops the null.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A ventilation vent whose opening is set as a position, 0 to 100.
 */
open class VentilationOutlet(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setClosure predicts the vent's new position.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filter { it.commandName == DeviceCommandName.CLOSURE_COMMAND }.mapNotNull { command ->
            command.parameters.firstOrNull()?.let { DeviceState(AIR_OUTPUT_STATE, CommandParameter.Type.INTEGER, it.value) }
        }

    val currentAirOutputState: Int
        get() = findStateWithName(AIR_OUTPUT_STATE).toInt()

    /**
     * Scans the action's predicted states for this name; if none matches, firstOrNull yields null
     * and toInt makes it -1.
     */
    fun getAirOutputFromAction(action: Action?): Int =
        getStateFromAction(action).firstOrNull { it.name == AIR_OUTPUT_STATE }.toInt()

    fun setPosition(position: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForVentilation(position), label)

    companion object {
        const val AIR_OUTPUT_STATE = "core:AirOutputState"
    }
}
