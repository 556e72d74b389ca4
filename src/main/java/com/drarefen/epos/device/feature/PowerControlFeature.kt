/*
 * Handles target power for a device: it builds a setTargetPower command from an integer, maps sent
 * commands back to the TargetPowerState they imply, and reads bounds and states as integers. Every
 * member casts the implementer to Device, so a class that is not a Device fails with a
 * ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface PowerControlFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "powerContol"

        /**
         * The integer is sent as its decimal string typed INTEGER; for example 1500 gives a
         * setTargetPower command whose parameter value is "1500".
         */
        fun getCommandForSetTargetPower(targetPower: Int): Command =
            Command("setTargetPower", CommandParameter(targetPower.toString(), CommandParameter.Type.INTEGER))
    }

    /**
     * Builds the command through the companion and passes it with the label to the device's
     * applyWithCommand, returning that call's result.
     */
    fun applySetTargetPower(targetPower: Int, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForSetTargetPower(targetPower), actionLabel)

    /**
     * For a setTargetPower command carrying "1500" this yields core:TargetPowerState with value
     * "1500". If the parameter list or its first entry is missing, the value is an empty string,
     * and any other command adds nothing.
     */
    @DeviceStateFromCommand
    fun getPowerControlFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setTargetPower" -> arrayOf(DeviceState("core:TargetPowerState", CommandParameter.Type.INTEGER, parameters?.getOrNull(0)?.value.orEmpty()))
                else -> emptyArray()
            }
        }

    // attributes

    val targetPowerLowerBound: Int
        get() = "core:targetPowerLowerBound".attribute(this as Device).toInt()

    val targetPowerUpperBound: Int
        get() = "core:targetPowerUpperBound".attribute(this as Device).toInt()

    // states

    val targetPower: Int
        get() = getTargetPowerFromState("core:TargetPowerState".state(this as Device))

    /**
     * The current bounds come from states, while targetPowerLowerBound and targetPowerUpperBound
     * come from fixed attributes.
     */
    val targetPowerCurrentLowerBound: Int
        get() = "core:TargetPowerCurrentLowerBoundState".state(this as Device).toInt()

    val targetPowerCurrentUpperBound: Int
        get() = "core:TargetPowerCurrentUpperBoundState".state(this as Device).toInt()

    val recommendedTargetPower: Int
        get() = "core:RecommendedTargetPowerState".state(this as Device).toInt()

    // actions

    fun getTargetPowerFromAction(action: Action): Int =
        getTargetPowerFromState("core:TargetPowerState".stateFrom(this as Device, action))

    /**
     * Shared by targetPower and getTargetPowerFromAction, so both convert the state the same way.
     */
    fun getTargetPowerFromState(state: DeviceState?): Int =
        state.toInt()
}
