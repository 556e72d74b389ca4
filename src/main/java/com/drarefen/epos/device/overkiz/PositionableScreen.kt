package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.device.implementation.IRotationLimitImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

/**
 * Class to represent a screen.
 *
 */
open class PositionableScreen(
    jsonObject: JSONObject
) : Device(jsonObject), IOpenClosePositionImpl, IPositionLimitImpl, IRotationLimitImpl {
    /**
     * Retrieve the memorized position in percent.
     *
     * @return position of the screen in percent
     */
    val memorizedPosition
        get() = "core:Memorized1PositionState".stateValue(this).toIntOrNull() ?: -1

    /**
     * Retrieve the operational status in enum.
     *
     * @return the operational status
     */
    val operationalStatusState
        get() = EPOSDevicesStates.OperationalStatusState.fromString("core:OperationalStatusState".stateValue(this))

    /**
     * Retrieve current direction state in enum.
     *
     * @return direction state
     */
    val currentDirectionState: EPOSDevicesStates.DirectionState
        get() {
            // A missing or unrecognised value always ends as DirectionState.UNKNOWN rather than
            // null.
            val stateValue = "zigbee:DirectionState".stateValue(this)
            // The companion getter is tried first, then the enum constants are matched by name
            val getter = EPOSDevicesStates.DirectionState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
            // A getter result of another type counts as no match. The name fallback compares
            // toString() case-sensitively, so "UP" and "up" differ.
            return getter?.fromString(stateValue) as? EPOSDevicesStates.DirectionState
                ?: EPOSDevicesStates.DirectionState::class.java.enumConstants
                    ?.firstOrNull { it.toString().equals(stateValue, false) }
                ?: EPOSDevicesStates.DirectionState.UNKNOWN
        }

    /**
     * Retrieve the value of the current lift drive up time.
     *
     * @return lift drive up time value
     */
    val currentLiftDriveUpTime
        get() = "zigbee:SchneiderLiftDriveUpTimeState".stateValue(this)
            .toIntOrNull() ?: -1

    /**
     * Retrieve the value of the current lift drive down time.
     *
     * @return lift drive down time value
     */
    val currentLiftDriveDownTime
        get() = "zigbee:SchneiderLiftDriveDownTimeState".stateValue(this)
            .toIntOrNull() ?: -1

    /**
     * Retrieve the state from command list.
     *
     * @param commandList Commands
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        if (commandList.isNullOrEmpty()) {
            // A null or empty list returns early, so neither open/close helper runs.
            listOf()
        } else {
            // Here only "my" yields a state; every other command contributes nothing until the
            // feature helpers add theirs below.
            commandList.filterCommands { command, _ ->
                if (command == "my") {
                    // The state takes the command's own name, "my".
                    arrayOf(DeviceState(command))
                } else {
                    arrayOf()
                }
            }.toMutableList().also { list ->
                list.addAll(getOpenCloseFeatureStateFromCommandList(commandList))
                // Result order is "my" states, then open/close, then position states. Nothing is
                // de-duplicated, so a command matched by both helpers appears twice.
                list.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
            }
        }

    /**
     * Use this method to change the memorized position of the screen.
     *
     * @param value: Representing the target position of the screen (with 0 completely open and 100 completely closed).
     * @param label: Representing the label to add to the success sending (or failed sending) block.
     * @return `sending identifier`
     */
    fun applySetMemorizedPosition(value: Int, label: String?) = applyWithCommand(
        DeviceCommandUtils.setMemorizedPositionCommand(value),
        label,
        force = false
    )

    /**
     * Use this method to return to the memorized position of the screen.
     *
     * @param label: Representing the label to add to the success sending (or failed sending) block.
     * @return `sending identifier`
     */
    fun applyMy(label: String?) = applyWithCommand(
        DeviceCommandUtils.getMyCommand(),
        label,
        force = false
    )

    /**
     * Use this method to change the memorized position of the screen
     *
     *
     * **Returns the sending identifier.**
     *
     * @param value The target position percentage. 0 for completely open and 100 for completely closed.
     * @param label Representing the label to add to the success sending (or failed sending) block.
     */
    @Deprecated(
        "Use applySetMemorizedPosition instead",
        ReplaceWith("applySetMemorizedPosition(value, label)"),
        DeprecationLevel.ERROR
    )
    /**
     * Sends the same command with force = false as applySetMemorizedPosition, so switching
     * callers changes nothing sent.
     */
    fun setMemorizedPosition(value: Int, label: String?) = applyWithCommand(
        DeviceCommandUtils.setMemorizedPositionCommand(value),
        label,
        force = false
    )

    /**
     * Use this method to go back to a memorized position.
     *
     * **Returns the sending identifier.**
     *
     * @param label Representing the label to add to the success sending (or failed sending) block.
     */
    @Deprecated(
        "Use applyMy instead",
        ReplaceWith("applyMy(label)"),
        DeprecationLevel.ERROR
    )
    /**
     * Delegates, so both names send exactly the same command.
     */
    fun goToMemorizedPosition(label: String?) = applyMy(label)

    /**
     * Use this method to set the closure of the device
     *
     * For open set the [position] value to 0.
     * For close set the [position] value to 100.
     *
     * **Returns the sending identifier.**
     *
     * @param position The new device position value
     * @param label Representing the label to add to the success sending (or failed sending) block.
     */
    @Deprecated(
        "If position 0 use applyOpen, if position 100 use applyClose, if rest use applySetClosure",
        ReplaceWith("applySetClosure(position, label)"),
        DeprecationLevel.WARNING
    )
    /**
     * Values are not range-checked. Anything other than 0 or 100, including negatives or values
     * above 100, goes unchanged to applySetClosure.
     */
    fun setClosurePosition(position: Int, label: String) = when (position) {
        // Position 0 sends the dedicated open command, not a closure of 0.
        0 -> applyOpen(label)
        // Position 100 sends the dedicated close command, not a closure of 100.
        100 -> applyClose(label)
        else -> applySetClosure(position, label)
    }
}
