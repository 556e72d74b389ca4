/*
 * Models a light that shares StatefulOnOff's state name, command mapping and timer lookup through
 * that class's companion, so both kinds read and predict core:OnOffState the same way. Note that
 * the setters here take the timer before the label, the reverse of StatefulOnOff.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A light that reports whether it is on, and can be switched on for a time.
 */
open class StatefulOnOffLight(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        StatefulOnOff.getOnOffStatesFromCommands(commandList)

    fun getCurrentState(): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(StatefulOnOff.ON_OFF_STATE.stateValue(this))

    /**
     * Every state other than ON, including an unknown one, counts as off.
     */
    fun isOn(): Boolean = getCurrentState() == EPOSDevicesStates.OnOffState.ON

    fun getOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState =
        EPOSDevicesStates.OnOffState.fromString(getStateFromAction(action).firstOrNull { it.name == StatefulOnOff.ON_OFF_STATE }?.value)

    fun getTimerForAction(action: Action?): Int = StatefulOnOff.getTimerFromCommands(action?.commands)

    fun setOnOff(state: EPOSDevicesStates.OnOffState, timer: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state, timer), label)

    /**
     * Sends the same command as the three-argument form, with the delay commands scheduled after
     * it.
     */
    fun setOnOff(state: EPOSDevicesStates.OnOffState, timer: Int, label: String?, delayCommands: List<DelayCommand>?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state, timer), label, false, delayCommands)
}
