/*
 * Models a thermostat whose mode is named by the command itself rather than by a parameter. Each
 * command whose name RTSThermostatState.fromString recognises predicts MODE_STATE holding that
 * state's string, and any name that parses to UNKNOWN is skipped. getRTSThermostatStateFromAction
 * reads the predicted value back through fromString.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.RTSThermostatState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A radio thermostat set to a mode (comfort, eco, frost protection, auto) by one command each;
 * it reports no state.
 */
open class RTSThermostat(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Each mode command predicts that mode.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.mapNotNull { command ->
            RTSThermostatState.fromString(command.commandName).takeIf { it != RTSThermostatState.UNKNOWN }
                ?.let { DeviceState(MODE_STATE, CommandParameter.Type.STRING, it.toString()) }
        }

    /**
     * With no MODE_STATE among the predicted states, firstOrNull gives null and fromString decides
     * the result.
     */
    fun getRTSThermostatStateFromAction(action: Action?): RTSThermostatState =
        RTSThermostatState.fromString(getStateFromAction(action).firstOrNull { it.name == MODE_STATE }?.value)

    /**
     * The prediction recognises only commands whose name parses as a state, so the command built
     * here predicts MODE_STATE only if its name does.
     */
    fun setMode(state: RTSThermostatState, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForRTSThermostatMode(state), label)

    companion object {
        const val MODE_STATE = "core:ModeState"
    }
}
