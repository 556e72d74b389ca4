/*
 * Models a pool roller shutter created from JSON. It turns its stored states into typed
 * open/closed and closure values, and sends open, close, stop and refresh-closure commands through
 * the inherited applyWithCommand. It also translates pending commands back into predicted states.
 * DeviceCommandUtils builds every command, so each send method and its matching command getter
 * produce the same command. The getters only build the command and leave sending to the caller.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SwimmingPoolRollerShutter constructor(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Looks only at the first command, and only when it carries at least one parameter; later
     * commands are ignored. Example: [open with parameter value "100"] yields one state named
     * "open" with value "100". A first command with no parameters, or with any other name, yields
     * an empty list.
     */
    open override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val deviceStates: MutableList<DeviceState> = ArrayList()

        if (commandList.isNullOrEmpty()) {
            return deviceStates
        }

        val firstCommand = commandList[0]

        val firstCommandParameters = firstCommand.parameters

        var deviceState: DeviceState? = null

        if (!firstCommandParameters.isNullOrEmpty()) {
            when (firstCommand.commandName) {
                "open" -> {
                    deviceState = DeviceState()
                    deviceState.name = "open"
                    deviceState.value = firstCommandParameters.first().value
                }
                "closed" -> {
                    deviceState = DeviceState()
                    deviceState.name = "close"
                    deviceState.value = firstCommandParameters.first().value
                }
                else -> {

                }
            }
        }

        if (deviceState != null) {
            deviceStates.add(deviceState)
        }
        return deviceStates
    }

    /**
     * Reads "core:OpenClosedState" and converts its text through fromString; a missing state gives
     * UNKNOWN rather than null.
     */
    val openCloseState: EPOSDevicesStates.OpenCloseStates
        get() {
            val deviceState = findStateWithName("core:OpenClosedState")

            return if (deviceState != null) {
                EPOSDevicesStates.OpenCloseStates.fromString(deviceState.value)
            } else EPOSDevicesStates.OpenCloseStates.UNKNOWN

        }

    /**
     * Uses the same lookup pattern for "core:RollerShutterClosureState" and falls back to UNKNOWN.
     */
    val rollerShutterClosureState: EPOSDevicesStates.OpenClosedPartialState
        get() {
            val deviceState = findStateWithName("core:RollerShutterClosureState")

            return if (deviceState != null) {
                EPOSDevicesStates.OpenClosedPartialState.fromString(deviceState.value)
            } else EPOSDevicesStates.OpenClosedPartialState.UNKNOWN

        }

    fun open(label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getOpenCommand(), label, false)
    }

    fun close(label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCloseCommand(), label, false)
    }

    fun stop(label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForStop(), label, false)
    }

    fun refreshClosure(label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshClosure(), label, false)
    }

    /**
     * Allow to change the state of a [SwimmingPoolRollerShutter] using the following labels:
     * OPEN, CLOSE
     */
    fun setOpenCloseState(state: EPOSDevicesStates.OpenCloseStates, label: String): String? {
        // UNKNOWN maps to a null command, which is still handed to applyWithCommand.
        val command: Command? = when (state) {
            EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
            EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
            EPOSDevicesStates.OpenCloseStates.UNKNOWN -> null
        }

        return applyWithCommand(command, label, false)
    }

    val openCommand: Command
        get() = DeviceCommandUtils.getOpenCommand()

    val closeCommand: Command
        get() = DeviceCommandUtils.getCloseCommand()

    val stopCommand: Command
        get() = DeviceCommandUtils.getCommandForStop()

    val refreshClosureCommand: Command
        get() = DeviceCommandUtils.getCommandForRefreshClosure()

    /**
     * Uses the same state-to-command mapping as setOpenCloseState but returns the command without
     * sending it; UNKNOWN gives null.
     */
    fun getOpenCloseStateCommand(state: EPOSDevicesStates.OpenCloseStates): Command? {
        val command: Command? = when (state) {
            EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
            EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
            EPOSDevicesStates.OpenCloseStates.UNKNOWN -> null
        }
        return command
    }
}
