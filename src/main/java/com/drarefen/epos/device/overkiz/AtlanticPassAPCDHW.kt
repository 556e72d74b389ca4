package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * DHW device whose executing flag and operating mode partly come from its first associated heat
 * pump, when one is linked.
 */
open class AtlanticPassAPCDHW : Device {
    /**
     * Elvis binds tighter than ||, so this reads as (heat pump executing, or false when none) OR
     * this device's own flag.
     */
    override var isExecuting: Boolean
        get() = getMainComponent()?.isExecuting ?: false || super.isExecuting
        set(value) {
            // Only this device's own flag is written, so after setting false the getter still
            // returns true while the heat pump is executing.
            super.isExecuting = value
        }

    constructor(jsonObject: JSONObject) : super(jsonObject)

    /**
     * Gets the first associated heat pump acting as the main component.
     *
     * @return the main component, or null if none is associated.
     */
    fun getMainComponent(): AtlanticPassAPCHeatPump? {
        // When several heat pumps are associated, only the first in list order is used; returns
        // null when the list holds none.
        return getAssociatedDevice().filterIsInstance<AtlanticPassAPCHeatPump>().firstOrNull()
    }

    /**
     * Gets the target temperature of the device.
     *
     * @return the target temperature of the device.
     */
    fun getTargetTemperature(): Float {
        return "core:TargetDHWTemperatureState".state(this).toFloat()
    }

    /**
     * Gets the availability state of the DHW derogation.
     *
     * @return The availability state of the DHW derogation.
     */
    fun getDhwDerogationAvailabilityState(): EPOSDevicesStates.AvailabilityState {
        // The raw state value goes to fromString as is, so a missing state is converted by
        // fromString rather than here.
        return "core:DHWDerogationAvailabilityState".stateValue(this).let {
            EPOSDevicesStates.AvailabilityState.fromString(it)
        }
    }

    /**
     * Gets the current operating mode of the Pass APC main device
     *
     * @return the current operating mode of the Pass APC device
     * @see com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatPump
     */
    fun getPassAPCOperatingMode(): EPOSDevicesStates.PassAPCOperatingModeState {
        // With no associated heat pump, the mode is UNKNOWN instead of null.
        return getMainComponent()?.passAPCOperatingModeState
            ?: EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN
    }

    /**
     * gets the current state of the AtlanticPassAPCDHW configuration
     */
    val passAPCDHWConfigurationState: EPOSDevicesStates.PassAPCDHWConfigurationState
        get() = "io:PassAPCDHWConfigurationState".stateValue(this).let {
            EPOSDevicesStates.PassAPCDHWConfigurationState.fromString(it)
        }

    /**
     * gets the current state of the AtlanticPassAPCDHW mode
     */
    val passAPCDHWModeState: EPOSDevicesStates.PassAPCDHWModeState
        get() = "io:PassAPCDHWModeState".stateValue(this)
            .let { EPOSDevicesStates.PassAPCDHWModeState.fromString(it) }

    /**
     * gets the current state of the AtlanticPassAPCDHW profile
     */
    val passAPCDHWProfileState: EPOSDevicesStates.PassAPCDHWProfileState
        get() = "io:PassAPCDHWProfileState".stateValue(this)
            .let { EPOSDevicesStates.PassAPCDHWProfileState.fromString(it) }

    /**
     * gets the current state of the AtlanticPassAPCDHW boost mode state
     */
    val boostOnOffState: EPOSDevicesStates.OnOffState
        get() = getBoostOnOffStateFromState("core:BoostOnOffState".state(this))

    /**
     * gets the boost on/off state from the given action
     */
    fun getBoostOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        // Reads the boost state recorded in the given action rather than the device's current
        // state.
        return getBoostOnOffStateFromState(
            "core:BoostOnOffState".stateFrom(this, action)
        )
    }

    /**
     * converts a found boost state into an on/off state
     */
    private fun getBoostOnOffStateFromState(foundState: DeviceState?): EPOSDevicesStates.OnOffState {
        // A missing state passes a null value to fromString, so null handling lives there.
        return EPOSDevicesStates.OnOffState.fromString(foundState?.value)
    }

    /**
     * gets the current DHW on/off state of the AtlanticPassAPCDHW
     */
    val dhwOnOffState: EPOSDevicesStates.OnOffState
        get() = getDHWOnOffStateFromState("core:DHWOnOffState".state(this))

    /**
     * gets the DHW on/off state from the given action
     */
    fun getDHWOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        // Reads the DHW state recorded in the given action rather than the device's current state.
        return getDHWOnOffStateFromState(
            "core:DHWOnOffState".stateFrom(this, action)
        )
    }

    /**
     * converts a found DHW state into an on/off state
     */
    private fun getDHWOnOffStateFromState(foundState: DeviceState?): EPOSDevicesStates.OnOffState {
        // Same null path as the boost conversion: a missing state gives fromString a null value.
        return EPOSDevicesStates.OnOffState.fromString(foundState?.value)
    }

    /**
     * Sets the onOff state of the DHW.
     *
     * @param state The onOff state of the DHW.
     * @param label The action's label.
     * @return The id of the applied action.
     */
    fun setDHWOnOffState(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        val commands: List<Command> =
            listOf(com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetDHWOnOffState(state))
        // Returns the applied action's id. The label may be null.
        return applyWithCommand(commands, label, false)
    }

    /**
     * Sets the mode of DHW.
     *
     * @param state The mode of DHW.
     * @param label The action's label.
     * @return The id of the applied action.
     */
    fun setPassAPCDHWMode(state: EPOSDevicesStates.PassAPCDHWModeState, label: String?): String? {
        val commands: List<Command> =
            listOf(com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetPassAPCDHWMode(state))
        return applyWithCommand(commands, label, false)
    }

    /**
     * Sets the boost on/off state.
     *
     * @param state The boost on/off state.
     * @param label The action's label.
     * @return The id of the applied action.
     */
    fun setBoostOnOffState(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        val commands: List<Command> =
            listOf(com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetBoostOnOffState(state))
        return applyWithCommand(commands, label, false)
    }

    /**
     * Predicts the states that the sent commands will produce. Only the DHW on/off and boost
     * commands map to a state. setPassAPCDHWMode yields nothing, so the mode state is not
     * predicted.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            when (name) {
                "setDHWOnOffState" -> {
                    // The first parameter becomes the state. With no parameters the state is a
                    // STRING with an empty value.
                    return@filterCommands arrayOf(
                        DeviceState(
                            "core:DHWOnOffState",
                            params?.firstOrNull()?.type ?: CommandParameter.Type.STRING,
                            params?.firstOrNull()?.value ?: ""
                        )
                    )
                }

                "setBoostOnOffState" -> {
                    // Mirrors the DHW case for the boost state. Extra parameters are ignored.
                    return@filterCommands arrayOf(
                        DeviceState(
                            "core:BoostOnOffState",
                            params?.firstOrNull()?.type ?: CommandParameter.Type.STRING,
                            params?.firstOrNull()?.value ?: ""
                        )
                    )
                }

                else -> return@filterCommands emptyArray()
            }
        }
    }
}
