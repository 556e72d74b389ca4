/*
 * Links a transfer vent's opening to one integer state: a closure command's first parameter
 * becomes the predicted value of that state, and the same name is then read as the current opening
 * or found among an action's predictions. A closure command that carries no parameter predicts
 * nothing, since its null result is dropped by mapNotNull.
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
open class VentilationTransfer(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setClosure predicts the vent's new position.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filter { it.commandName == DeviceCommandName.CLOSURE_COMMAND }.mapNotNull { command ->
            command.parameters.firstOrNull()?.let { DeviceState(AIR_TRANSFER_STATE, CommandParameter.Type.INTEGER, it.value) }
        }

    val currentAirTransferState: Int
        get() = findStateWithName(AIR_TRANSFER_STATE).toInt()

    /**
     * Searches the action's predicted states for this name; with no match, firstOrNull returns
     * null and toInt converts it to -1.
     */
    fun getAirTransferFromAction(action: Action?): Int =
        getStateFromAction(action).firstOrNull { it.name == AIR_TRANSFER_STATE }.toInt()

    fun setPosition(position: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForVentilation(position), label)

    companion object {
        const val AIR_TRANSFER_STATE = "core:AirTransferState"
    }
}
