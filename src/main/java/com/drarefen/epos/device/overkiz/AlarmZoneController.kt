/*
 * Models an alarm zone device built from its JSON. Its on/off state is read from the
 * core:OnOffState entry, on and off commands are built through DeviceCommandUtils, and they are
 * sent through the inherited applyWithCommand. getStateFromCommandList goes the other way, turning
 * already built commands back into the core:OnOffState values they imply. Both directions share
 * the same state name and the "on"/"off" values.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AlarmZoneController(
    json: JSONObject
) : Device(json) {

    // MARK: - Current state

    fun getCurrentOnOffState() = getOnOffStateFromState(findStateWithName("core:OnOffState"))

    // MARK: - Getters

    fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
        return EPOSDevicesStates.OnOffState.fromString(state?.value)
    }

    // MARK: - Commands

    fun getCommandForOnOffState(state: EPOSDevicesStates.OnOffState): Command? =
        DeviceCommandUtils.getCommandForState(state)

    // MARK: - Apply

    fun applySwitchOn(label: String?, force: Boolean = false): String? =
        applyWithCommand(
            getCommandForOnOffState(EPOSDevicesStates.OnOffState.ON),
            label,
            force
        )

    fun applySwitchOff(label: String?, force: Boolean = false): String? =
        applyWithCommand(
            getCommandForOnOffState(EPOSDevicesStates.OnOffState.OFF),
            label,
            force
        )

    // MARK: - State from command

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // An empty list returns at once with no states, before filterCommands is reached.
        if (commandList.isNullOrEmpty()) return emptyList()

        // Each command name picks the states it implies: "on" and "off" set core:OnOffState to
        // that same text as a STRING parameter, and any other name yields one DeviceState built
        // with no arguments.
        return commandList.filterCommands { name, _ ->
            when (name) {
                "on" -> arrayOf(
                    DeviceState(
                        "core:OnOffState",
                        CommandParameter.Type.STRING,
                        "on"
                    )
                )
                "off" -> arrayOf(
                    DeviceState(
                        "core:OnOffState",
                        CommandParameter.Type.STRING,
                        "off"
                    )
                )
                else -> arrayOf(DeviceState())
            }
        }
    }
}
