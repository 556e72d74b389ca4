package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Reads and writes "core:OnOffState". In command lists, "on" and "off" set fixed values, and
 * "setOnOff" copies its first parameter, or an empty string when it has none.
 */
interface OnOffFeature : OGPFeature {

    /**
     * Current On Off state of the device
     */
    fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState
    {
        // Delegates to getOnOffStateFromState so device, action and raw-state reads share one
        // conversion.
        return getOnOffStateFromState("core:OnOffState".state(this as Device))
    }

    /**
     * Get Current On Off state from Action (duplicate of getCurrentOnOffState since Action doesn't inherit Device)
     */
    fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        // Reads the state as the action records it, not the device's current state.
        return getOnOffStateFromState("core:OnOffState".stateFrom(this as Device, action))
    }

    /**
     * Get the On Off state held by the given device state
     */
    fun getOnOffStateFromState(deviceState: DeviceState?): EPOSDevicesStates.OnOffState {
        // A null deviceState passes null to fromString, which alone decides the result.
        return EPOSDevicesStates.OnOffState.fromString(deviceState?.value)
    }

    /**
     * Apply the given On Off state on the current device
     * @param onOff the On Off state to apply
     * @param actionLabel the label of action (can be empty)
     * @return The action ID if a valid action was created, null otherwise
     */
    fun applyOnOff(
        onOff: EPOSDevicesStates.OnOffState,
        actionLabel: String?
    ): String? {
        // Create Action with on or off command
        val action: String? = (this as Device).applyWithCommand(getCommandForOnOff(onOff), actionLabel)

        return action
    }

    /**
     * Apply the off state on the current device
     * @param actionLabel the label of action (can be empty)
     * @return The action ID if a valid action was created, null otherwise
     */
    fun applyOff(actionLabel: String?): String? {
        // Create Action with off state command
        val action: String? = (this as Device).applyWithCommand(
            getCommandForOnOff(
                EPOSDevicesStates.OnOffState.OFF,
            ),
            actionLabel,
            force = false
        )

        return action
    }

    /**
     * Apply the on state on the current device
     * @param actionLabel the label of action (can be empty)
     * @return The action ID if a valid action was created, null otherwise
     */
    fun applyOn(actionLabel: String?): String? {
        // Like applyOff, this passes force = false, whereas applyOnOff keeps applyWithCommand's
        // default.
        val action: String? = (this as Device).applyWithCommand(
            getCommandForOnOff(
                EPOSDevicesStates.OnOffState.ON,
            ),
            actionLabel,
            force = false
        )

        return action
    }

    /**
     * Groups all command function for on off
     */
    @DeviceStateFromCommand
    fun getOnOffFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> = commandList.filterCommands { action, params ->
        when (action) {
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

            "setOnOff" -> arrayOf(
                DeviceState(
                    "core:OnOffState",
                    CommandParameter.Type.STRING,
                    params?.getOrNull(0)?.value.orEmpty()
                )
            )

            else -> emptyArray()
        }
    }

    companion object {
        const val FEATURE_NAME = "onOff"

        /**
         * The result may be null, and all three apply functions forward it to applyWithCommand
         * unchanged.
         */
        fun getCommandForOnOff(onOff: EPOSDevicesStates.OnOffState): Command? {
            return DeviceCommandUtils.getCommandForOnOffState(onOff)
        }
    }
}
