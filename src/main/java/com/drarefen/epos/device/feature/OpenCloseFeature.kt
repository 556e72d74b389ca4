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
 * Uses the state key "core:OpenClosedState". In command lists, "open" and "opened" are stored as
 * "open", and "close" and "closed" as "closed". Parameters are ignored.
 */
interface OpenCloseFeature : OGPFeature {
    /**
     * Retrieves the current open/closed state of the device.
     *
     * This function reads the state "core:OpenClosedState" of the device
     * and converts it to an `OpenCloseStates` enum value.
     *
     * @return The current open/closed state as an `OpenCloseStates` enum.
     */
    fun getCurrentOpenCloseState(): EPOSDevicesStates.OpenCloseStates
    {
        // Goes through getOpenCloseStateFromState so device, action and raw-state reads share one
        // conversion.
        return getOpenCloseStateFromState("core:OpenClosedState".state(this as Device))
    }

    /**
     * Retrieves the open/closed state from an Action (duplicate of `getCurrentOpenCloseState`).
     *
     * This function is a duplicate of `getCurrentOpenCloseState` because the `Action` class
     * does not inherit from the `Device` class. It extracts the open/closed state attribute
     * from the action's state and converts it to an `OpenCloseStates` enum.
     *
     * @return The open/closed state as an `OpenCloseStates` enum.
     */
    fun getOpenCloseStateFromAction(action: Action): EPOSDevicesStates.OpenCloseStates {
        // Reads the state as the action records it, not the device's current state.
        return getOpenCloseStateFromState("core:OpenClosedState".stateFrom(this as Device, action))
    }

    /**
     * Extracts the open/closed state from a `DeviceState` object.
     *
     * This function converts the value of the provided `DeviceState` to an `OpenCloseStates` enum.
     *
     * @return The open/closed state as an `OpenCloseStates` enum.
     */
    fun getOpenCloseStateFromState(deviceState: DeviceState?): EPOSDevicesStates.OpenCloseStates {
        // A null deviceState passes null to fromString, which alone decides the result.
        return EPOSDevicesStates.OpenCloseStates.fromString(deviceState?.value)
    }

    /**
     * Sets the open/closed state of the device.
     *
     * This function applies the specified `OpenCloseStates` to the device by sending the appropriate command.
     *
     * @param openClose The open/closed state to set, represented by the `OpenCloseStates` enum.
     * @param actionLabel The label for the action.
     * @return The action ID of the created action.
     */
    fun applyOpenClose(
        openClose: EPOSDevicesStates.OpenCloseStates,
        actionLabel: String?
    ): String? {
        // Create Action with openClose command
        return (this as Device).applyWithCommand(
            getCommandForOpenClose(openClose),
            actionLabel
        )
    }

    /**
     * Opens the device, setting the state to OPEN.
     *
     * This function sends an "open" command to the device, changing its state to open.
     *
     * @param actionLabel The label for the action.
     * @return The action ID of the created action.
     */
    fun applyOpen(actionLabel: String?): String? {
        // Create Action with open state command
        return (this as Device).applyWithCommand(
            getCommandForOpenClose(
                EPOSDevicesStates.OpenCloseStates.OPEN
            ),
            actionLabel,
            force = false
        )
    }

    /**
     * Closes the device, setting the state to CLOSE.
     *
     * This function sends a "close" command to the device, changing its state to closed.
     *
     * @param actionLabel The label for the action.
     * @return The action ID of the created action.
     */
    fun applyClose(actionLabel: String?): String? {
        // Create Action with close state command
        return (this as Device).applyWithCommand(
            getCommandForOpenClose(
                EPOSDevicesStates.OpenCloseStates.CLOSE
            ),
            actionLabel,
            force = false
        )
    }

    /**
     * Processes a list of commands to retrieve the openClose state related to commands.
     *
     * This function checks for specific commands ("open", "opened", "close", "closed")
     * and returns the corresponding open/closed state as a `DeviceState` object.
     *
     * @return A list containing the `DeviceState` for the open/closed state, or an empty list
     *         if the commands do not match any of the expected values.
     */
    @DeviceStateFromCommand
    fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> = commandList.filterCommands { action, _ ->
        when (action) {
            "open",
            "opened" -> arrayOf(
                DeviceState(
                    "core:OpenClosedState",
                    CommandParameter.Type.STRING,
                    "open"
                )
            )

            "close",
            "closed" -> arrayOf(
                DeviceState(
                    "core:OpenClosedState",
                    CommandParameter.Type.STRING,
                    "closed"
                )
            )

            else -> emptyArray()
        }
    }

    companion object {
        const val FEATURE_NAME = "openClose"

        /**
         * Only OPEN and CLOSE have a command, and any other state returns null. applyOpenClose
         * forwards that null to applyWithCommand as is. applyOpen and applyClose always use one of
         * these two and pass sync = false, whereas applyOpenClose keeps applyWithCommand's
         * default.
         */
        fun getCommandForOpenClose(openClose: EPOSDevicesStates.OpenCloseStates): Command? {
            return when (openClose) {
                EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
                // The command list records a close as "closed", while this enum entry is named
                // CLOSE.
                EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
                else -> null
            }
        }
    }
}
