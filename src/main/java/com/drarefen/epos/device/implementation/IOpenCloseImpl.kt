/*
 * Lets a Device open or close, and reads its "core:OpenClosedState" as an OpenCloseStates value.
 * The apply methods map a target state to a command from DeviceCommandUtils and pass it to the
 * device's applyWithCommand. The readers take the state from the device, from the states the
 * device derives for an action, or from a plain command list. Members that cast this to Device
 * throw ClassCastException on any other implementing class.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface IOpenCloseImpl  {

    fun applyClose(label: String?) = (this as Device).applyWithCommand(
        getCommandForOpenClose(EPOSDevicesStates.OpenCloseStates.CLOSE),
        label, false)

    fun applyOpen(label: String?) = (this as Device).applyWithCommand(
        getCommandForOpenClose(EPOSDevicesStates.OpenCloseStates.OPEN),
        label, false)

    /**
     * Unlike applyOpen and applyClose, this passes no third argument, so applyWithCommand uses its
     * own default for it.
     */
    fun applyOpenClose(openClose: EPOSDevicesStates.OpenCloseStates, label: String?) = (this as Device).applyWithCommand(
        getCommandForOpenClose(openClose),
        label)

    /**
     * Only OPEN and CLOSE produce a command. Any other state, such as UNKNOWN, gives null, and
     * applyOpenClose passes that null on.
     */
    fun getCommandForOpenClose(openClose: EPOSDevicesStates.OpenCloseStates) = when (openClose) {
        EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
        EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
        else -> null
    }

    fun getCurrentOpenCloseState(): EPOSDevicesStates.OpenCloseStates {
        return EPOSDevicesStates.OpenCloseStates.fromString("core:OpenClosedState".stateValue(this as Device))
    }

    /**
     * Accepts both verb and past-tense names: "close" or "closed" becomes "closed", and "open" or
     * "opened" becomes "open". Only the first matching command counts, and a null list or no match
     * gives an empty list.
     */
    @DeviceStateFromCommand
    fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        val command = commandList?.firstOrNull {
            it.commandName == "open" || it.commandName == "close" || it.commandName == "opened" || it.commandName == "closed"
        }
        return if (command != null) {
            listOf(DeviceState("core:OpenClosedState", CommandParameter.Type.STRING).also {
                it.value = when(command.commandName) {
                    "close", "closed" -> "closed"
                    "open", "opened" -> "open"
                    else -> ""
                }
            })
        } else {
            emptyList()
        }
    }

    /**
     * Picks the first "core:OpenClosedState" among the states derived for the action. If there is
     * none, null reaches the converter.
     */
    fun getOpenCloseStateFromAction(action: Action): EPOSDevicesStates.OpenCloseStates {
        return getOpenCloseStateFromState(
            (this as Device).getStateFromAction(action).firstOrNull {
                it.name == "core:OpenClosedState"
            }
        )
    }

    /**
     * With no state, null is what goes to OpenCloseStates.fromString.
     */
    fun getOpenCloseStateFromState(deviceState: DeviceState?): EPOSDevicesStates.OpenCloseStates {
        return EPOSDevicesStates.OpenCloseStates.fromString(deviceState?.value)
    }

    companion object {
        const val FEATURE_NAME = "openClose"
    }
}
