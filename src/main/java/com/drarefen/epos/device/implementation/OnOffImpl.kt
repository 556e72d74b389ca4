/*
 * Mixin that lets a Device build and send on/off commands and read its on/off state back. The
 * state can come from the current attribute, from the states an Action yields, or be derived from
 * a command list. Reading that state back and deriving it both go through OnOffState.fromString or
 * the "core:OnOffState" name, so the two paths stay consistent.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface OnOffImpl {
    fun getCommandForOnOff(onOff: EPOSDevicesStates.OnOffState): Command {
        return DeviceCommandUtils.getCommandForOnOffState(onOff)
    }

    fun applyOnOff(
        onOff: EPOSDevicesStates.OnOffState,
        label: String?
    ): String? {
        val command = getCommandForOnOff(onOff)
        // Uses applyWithCommand's default for the third argument, while applyOn and applyOff pass
        // false explicitly.
        return (this as Device).applyWithCommand(command, label)
    }

    fun applyOn(
        label: String?
    ): String? {
        return (this as Device).applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false)
    }

    fun applyOff(
        label: String?
    ): String? {
        return (this as Device).applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
    }

    fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState {
        // Reads an attribute rather than a state; a missing attribute or null value becomes ""
        // before fromString.
        val onOffStateString = (this as Device).findAttributeWithName("core:OnOffState")?.value ?: ""
        return EPOSDevicesStates.OnOffState.fromString(onOffStateString)
    }

    fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        // The name is matched ignoring case, unlike the exact command-name match in
        // getDeviceStateFromOnOff.
        val onOffState =
            (this as Device).getStateFromAction(action).firstOrNull { it.name.equals("core:OnOffState", true) }
                ?.value
                ?: ""
        return EPOSDevicesStates.OnOffState.fromString(onOffState)
    }

    fun getDeviceStateFromOnOff(commandList: List<Command>?): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return listOf()
        // Takes the first command whose name is exactly "on", "off" or "setOnOff"; a null or empty
        // list, or no such command, gives an empty list.
        val onOffCommand = commandList.firstOrNull { command ->
            arrayOf("on", "off", "setOnOff").any { command.commandName == it }
        } ?: return listOf()

        return onOffCommand.let {
            listOf(
                DeviceState(
                    "core:OnOffState",
                    CommandParameter.Type.STRING,
                    onOffCommand.parameters?.getOrNull(0)?.value
                        ?: onOffCommand.commandName
                )
            )
        }
    }
}
