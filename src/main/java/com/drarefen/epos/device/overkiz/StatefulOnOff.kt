/*
 * Models a switch whose on/off state is read from core:OnOffState and predicted from its commands.
 * The companion holds the mapping from command to predicted state and the timer lookup, and
 * StatefulOnOffLight reuses both. The current state comes from the reported value. An action's
 * state comes from the first on/off entry that getStateFromAction yields. Setting builds one state
 * command that carries the timer and applies it with the label, optionally followed by delay
 * commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * An on/off switch that reports its state, and can be switched on for a time.
 */
open class StatefulOnOff(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOnOffStatesFromCommands(commandList)

    fun getCurrentState(): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(ON_OFF_STATE.stateValue(this))

    /**
     * When the action yields no on/off state, fromString receives null.
     */
    fun getOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(getStateFromAction(action).firstOrNull { it.name == ON_OFF_STATE }?.value)

    /**
     * The timer in seconds the action switches on for, 0 when it has none.
     */
    fun getTimerForAction(action: Action?): Int = getTimerFromCommands(action?.commands)

    fun setOnOffState(state: EPOSDevicesStates.OnOffState, label: String?, timer: Int): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state, timer), label)

    /**
     * Same as the three-argument form; the delay commands are scheduled after it.
     */
    fun setOnOffState(state: EPOSDevicesStates.OnOffState, label: String?, timer: Int, delayCommands: List<DelayCommand>?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state, timer), label, false, delayCommands)

    companion object {
        const val ON_OFF_STATE = "core:OnOffState"

        /**
         * on, onWithTimer and onWithInternalTimer predict "on"; off predicts "off".
         */
        @JvmStatic
        fun getOnOffStatesFromCommands(commandList: List<Command>): List<DeviceState> =
            commandList.mapNotNull { command ->
                when (command.commandName) {
                    // The timed variants also predict "on", because a prediction holds only the
                    // state the command sets right away.
                    DeviceCommandName.ON, DeviceCommandName.ON_WITH_TIMER, DeviceCommandName.ON_WITH_INTERNAL_TIMER -> "on"
                    DeviceCommandName.OFF -> "off"
                    // The first parameter passes through unchecked, so "off" becomes the predicted
                    // value. A command with no parameter yields null and predicts nothing.
                    DeviceCommandName.SET_ON_OFF -> command.parameters.firstOrNull()?.value
                    else -> null
                }?.let { DeviceState(ON_OFF_STATE, CommandParameter.Type.STRING, it) }
            }

        /**
         * The timer of the first onWithTimer command, 0 when there is none.
         */
        @JvmStatic
        fun getTimerFromCommands(commandList: List<Command>?): Int =
            commandList?.firstOrNull { it.commandName == DeviceCommandName.ON_WITH_TIMER }
                ?.parameters?.firstOrNull()?.value?.toIntOrNull() ?: 0
    }
}
