package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * Represents a generic BFT device.
 *
 */
open class BFTGeneric(json: JSONObject) : Device(json) {
    /**
     * Gets a state describing whether the device is moving or stopped
     *
     * @return A MovingStoppedState
     */
    val movingStoppedState: EPOSDevicesStates.MovingStoppedState
        get() = EPOSDevicesStates.MovingStoppedState.fromString(
            "core:MovingStoppedState".stateValue(this)
        )

    /**
     * Gets a state describing the position of a device
     *
     * @return An OpenCloseStateEnum ( ONE of (OPENED, CLOSED, MOVING, UNKNOWN) ) or null if not set
     */
    val openedClosedState: EPOSDevicesStates.OpenCloseStates
        get() = EPOSDevicesStates.OpenCloseStates.fromString("core:OpenedClosedState".stateValue(this))

    /**
     * gets the closure position as a percentages from a state.
     *
     * @return The closure position value
     */
    val currentPosition: Int
        get() = ("core:ClosureState".stateValue(
            this,
            EPConstant.COMMON_INTEGER_OPERATION
        ) as Number).toInt()

    /**
     * gets the singleEngineState state
     *
     * @return the singleEngineState state
     */
    val singleEngineState: Boolean
        get() {
            // Raw value is read with the BOOLEAN operation before the cast below.
            val singleEngineState = "bft:SingleEngineState".stateValue(
                this,
                EPConstant.BOOLEAN
            )
            // The unchecked cast throws when the value is null or not a Boolean.
            return singleEngineState as Boolean
        }

    /**
     * gets the first engine closure state
     *
     * @return the FirstEngineClosureState state
     */
    val firstEngineClosureState: Int
        get() = ("bft:FirstEngineClosureState".stateValue(
            this,
            EPConstant.COMMON_INTEGER_OPERATION
        ) as Number).toInt()

    /**
     * gets the second engine closure state
     *
     * @return the SecondEngineClosureSate state
     */
    fun getSecondEngineClosureState(): Int {
        // The key string is matched exactly, as written. The cast throws when the value is null or
        // not a Number.
        return ("bft:SecondEngineClosureSate".stateValue(
            this,
            EPConstant.COMMON_INTEGER_OPERATION
        ) as Number).toInt()
    }

    /**
     * Opens a device.
     *
     * @param label The label to indicate the source of request
     */
    fun applyOpen(label: String?): String? {
        return applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getOpenCommand(),
            label,
            false
        )
    }

    /**
     * Closes a device.
     *
     * @param label The label to indicate the source of request
     */
    fun applyClose(label: String?): String? {
        return applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getCloseCommand(),
            label,
            false
        )
    }

    /**
     * Refreshes the state of a device.
     *
     * @param label The label to indicate the source of request
     */
    fun applyRefreshState(label: String): String? {
        // Unlike the other apply methods, the label must be non-null and the result is nullable.
        return applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshState(),
            label,
            false
        )
    }

    /**
     * Apply a stop command
     *
     * @param label The action's label.
     */
    @Deprecated(
        "Use apply stop",
        replaceWith = ReplaceWith(expression = "applyStop(label)")
    )
    /**
     * The action id is discarded. applyStop sends the same command and returns it.
     */
    override fun stop(label: String?) {
        applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getCommandForStop(),
            label,
            false
        )
    }

    /**
     * Apply a stop command
     *
     * @param label The action's label.
     */
    fun applyStop(label: String?): String? {
        return applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getCommandForStop(),
            label,
            false
        )
    }

    /**
     * Only setClosure, open and close are mapped. Every other command predicts no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            when (name) {
                "setClosure" -> {
                    // A missing first parameter predicts INTEGER "0", the same value as open.
                    return@filterCommands arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            params?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                            params?.getOrNull(0)?.value ?: "0"
                        )
                    )
                }

                "close" -> {
                    // Close always predicts 100.
                    return@filterCommands arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            CommandParameter.Type.INTEGER,
                            "100"
                        )
                    )
                }

                "open" -> {
                    // Open always predicts 0.
                    return@filterCommands arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            CommandParameter.Type.INTEGER,
                            "0"
                        )
                    )
                }

                else -> return@filterCommands emptyArray()
            }
        }
    }

    /**
     * Gets the current close position from the action describing a state a a device at a specific time
     *
     * @param action The action containing the list of states of the device
     * @return an integer that represents the close level (0 to 100)
     */
    fun getClosurePositionFromAction(action: Action?): Int {
        // A null action gives 0.
        return if (action != null) {
            // The first state in the action's order that matches any of the three names wins,
            // whichever name it has.
            val state =
                getStateFromAction(action).firstOrNull { state: DeviceState ->
                    "core:ClosureState" == state.name ||
                            "core:OpenClosedState" == state.name ||
                            "core:OpenClosedUnknownState" == state.name
                }
            // With no matching state the result is 0, the same value the command mapping uses for
            // open.
            if (null != state) {
                getClosurePositionFromState(state)
            } else 0
        } else 0
    }

    /**
     * Gets the current OpenClose state
     *
     * @param action The action containing the list of states of the device
     * @return An OpenCloseStateEnum (Open, Close, ...)
     */
    fun getOpenCloseStateFromAction(action: Action?): EPOSDevicesStates.OpenCloseStates {
        // Uses core:OpenedClosedState, the same key as openedClosedState. A missing state sends
        // null to fromString.
        val foundState =
            "core:OpenedClosedState".stateFrom(this, action)
        return EPOSDevicesStates.OpenCloseStates.fromString(foundState?.value)
    }

    companion object {
        /**
         * gets the closure position as a percentages from a state.
         *
         * @param state The closure state.
         * @return The closure position value
         */
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }
    }
}
