package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * The open close position feature allows to know the position of the device and to set
 * the position of the device.
 */
interface OpenClosePositionFeature : OGPFeature {
    /**
     * Returns the current device closure position.
     */
    val currentClosurePosition: Int
        get() = getClosurePositionFromState("core:ClosureState".state(this as Device))

    /**
     * Reads the same "core:ClosureState" as the action would leave it, rather than the live value,
     * and parses it through getClosurePositionFromState so both reads agree.
     */
    fun getClosurePositionFromAction(action: Action): Int =
        getClosurePositionFromState("core:ClosureState".stateFrom(this as Device, action))

    /**
     * Single conversion point for the live and per-action closure reads; overriding it changes
     * both.
     */
    fun getClosurePositionFromState(state: DeviceState?): Int = state.toInt()

    /**
     * Apply a closure on a device. Note: To know is the device handles this command, check if the feature
     * is available on the device.
     *
     * @param closure The new closure position on the device.
     * @param actionLabel The string that you want to see in the history on the website
     *
     * @return The action uid of this action
     */
    fun applySetClosure(closure: Int, actionLabel: String?): String? {
        // The implementing class must also be a Device, or this cast throws ClassCastException.
        return (this as Device).applyWithCommand(getCommandForClosure(closure), actionLabel)
    }

    @DeviceStateFromCommand
    fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Only setClosure yields a predicted state; every other command contributes nothing to the
        // returned list.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setClosure" -> {
                    // Uses the first parameter as the closure value. With no parameter, the state
                    // is still emitted, with an empty string value.
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, parameters?.getOrNull(0)?.value ?: ""))
                }
                else -> emptyArray()
            }
        }
    }

    companion object {
        const val FEATURE_NAME = "openClosePosition"

        /**
         * Get the command to for close openable on the device
         */
        fun getCommandForClosure(closure: Int): Command = DeviceCommandUtils.getCommandForClosure(closure)

    }
}
