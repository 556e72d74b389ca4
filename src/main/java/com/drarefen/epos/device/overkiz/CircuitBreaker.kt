/*
 * Models a circuit breaker that is switched on and off. Its current state and the state an action
 * would set are both read from core:OnOffState and converted by getOnOffStateFromState. Each
 * switch call runs refreshYokisStates before sending the on or off command.
 * getStateFromCommandList maps those same commands back to the state, so expected results can be
 * derived from a command list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.refreshYokisStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * A circuit breaker device.
 * @param json The dictionary representing a device.
 * @param currentState The current OnOffState of the device
 */
class CircuitBreaker(json: JSONObject): Device(json) {

    val currentState: EPOSDevicesStates.OnOffState
        get() = getOnOffStateFromState("core:OnOffState".state(this))

    /**
     * Reads core:OnOffState as the action gives it through stateFrom, then converts it the same
     * way as currentState.
     */
    fun getOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        return getOnOffStateFromState("core:OnOffState".stateFrom(this, action))
    }

    fun applySwitchOn(label: String?): String? {
        // Runs the refresh step with "refresh" and 3 before the switch command is built and sent;
        // applySwitchOff keeps the same order.
        this.refreshYokisStates("refresh", 3)
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON), label, false)
    }

    fun applySwitchOff(label: String?): String? {
        this.refreshYokisStates("refresh", 3)
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF), label, false)
    }

    /**
     * Command parameters are ignored. Only the command name decides the state, and any other name
     * yields no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "on" -> {
                    arrayOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, "on"))
                }
                "off" -> {
                    arrayOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, "off"))
                }
                else -> emptyArray()
            }
        }
    }

    companion object {
        /**
         * Method to get the OnOffState from a state
         * @return OnOffState, UNKNOWN when there is no state
         */
        @JvmStatic
        fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
            // A missing state gives UNKNOWN. Otherwise the value is read as a number and only
            // exactly 100 counts as ON, so 0 or 50 both give OFF.
            if (state != null) {
                val value = DeviceStateUtils.getValueForDeviceStateValue(state)
                return if (value == 100) EPOSDevicesStates.OnOffState.ON else EPOSDevicesStates.OnOffState.OFF
            }
            return EPOSDevicesStates.OnOffState.UNKNOWN
        }
    }

}
