/*
 * Ties a vent's opening to one integer state: the first parameter of each closure command becomes
 * the predicted value of that state, and the same state name is read back as the current opening
 * or from an action's predictions. A closure command with no parameters predicts nothing, because
 * mapNotNull drops the null it yields.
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
open class VentilationInlet(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setClosure predicts the vent's new position.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filter { it.commandName == DeviceCommandName.CLOSURE_COMMAND }.mapNotNull { command ->
            command.parameters.firstOrNull()?.let { DeviceState(AIR_INPUT_STATE, CommandParameter.Type.INTEGER, it.value) }
        }

    val currentAirInuputState: Int
        get() = findStateWithName(AIR_INPUT_STATE).toInt()

    /**
     * Reads this state from the action's predicted states; when none has this name, firstOrNull
     * gives null and toInt turns it into -1.
     */
    fun getAirInputFromAction(action: Action?): Int =
        getStateFromAction(action).firstOrNull { it.name == AIR_INPUT_STATE }.toInt()

    fun setPosition(position: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForVentilation(position), label)

    companion object {
        const val AIR_INPUT_STATE = "core:AirInputState"
    }
}
