/*
 * Reads and sets the single operating mode of a heating controller. setRamsesMode builds one
 * operating mode command holding the mode and an optional end time. getStateFromCommandList turns
 * such commands back into predicted mode and timeout states, which getRamsesModeFromAction reads
 * through getStateFromAction. The current mode comes from the reported operating mode state
 * instead.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates.RAMSESModeState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The controller of an evohome heating system: one operating mode for the whole home, possibly
 * until a given time.
 */
open class EvoHomeController(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setOperatingMode predicts the mode and, when given, the time it lasts until.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filter { it.commandName == DeviceCommandName.OPERATING_MODE_COMMAND }.flatMap { command ->
            listOfNotNull(
                command.parameters.getOrNull(0)?.let { DeviceState(DeviceStatesNames.OPERATING_MODE_STATE, CommandParameter.Type.STRING, it.value) },
                command.parameters.getOrNull(1)?.let { DeviceState(DeviceStatesNames.OPERATING_MODE_STATE_TIMEOUT, CommandParameter.Type.INTEGER, it.value) }
            )
        }

    /**
     * Parses whatever value the device reports, leaving unmatched values to
     * RAMSESModeState.fromString.
     */
    fun getCurrentRamsesMode(): RAMSESModeState = RAMSESModeState.fromString(DeviceStatesNames.OPERATING_MODE_STATE.stateValue(this))

    /**
     * Takes the first predicted mode state, so when one action holds several mode commands the
     * earliest one wins. When no mode state is predicted, fromString receives null.
     */
    fun getRamsesModeFromAction(action: Action?): RAMSESModeState =
        RAMSESModeState.fromString(getStateFromAction(action).firstOrNull { it.name == DeviceStatesNames.OPERATING_MODE_STATE }?.value)

    /**
     * @param timeStamp the time the mode lasts until, in milliseconds; 0 or less for no end.
     */
    fun setRamsesMode(state: RAMSESModeState, timeStamp: Long, label: String?): String? {
        val command = Command(DeviceCommandName.OPERATING_MODE_COMMAND, CommandParameter(state.toString(), CommandParameter.Type.STRING))
        // Only a positive end time becomes the second parameter. A mode set with 0 carries the
        // mode alone, so its prediction holds no timeout state.
        if (timeStamp > 0) {
            command.addParameter(CommandParameter(timeStamp.toString(), CommandParameter.Type.INTEGER))
        }
        return applyWithCommand(command, label)
    }
}
