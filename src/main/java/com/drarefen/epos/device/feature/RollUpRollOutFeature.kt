/*
 * Sends rollUp and rollOut commands, which take no parameters, through the device's
 * applyWithCommand. It also maps those commands back to the boolean core:RolledUpState.
 * isRolledUpState reads that state from the device, and isRolledUpFromAction reads the same state
 * out of an action.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface RollUpRollOutFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "rollUpRollOut"

        fun getCommandForRollUp(): Command = Command("rollUp")

        fun getCommandForRollOut(): Command = Command("rollOut")
    }

    /**
     * Unlike the power and recipe apply methods, this passes a third argument of false to
     * applyWithCommand, and applyRollOut does the same.
     */
    fun applyRollUp(actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForRollUp(), actionLabel, false)

    fun applyRollOut(actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForRollOut(), actionLabel, false)

    /**
     * rollUp implies RolledUpState "true" and rollOut implies "false". Command parameters are
     * ignored, and any other command adds no state.
     */
    @DeviceStateFromCommand
    fun getRollUpStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "rollUp" -> arrayOf(DeviceState("core:RolledUpState", CommandParameter.Type.BOOLEAN, "true"))
                "rollOut" -> arrayOf(DeviceState("core:RolledUpState", CommandParameter.Type.BOOLEAN, "false"))
                else -> emptyArray()
            }
        }

    // states

    fun isRolledUpFromAction(action: Action): Boolean =
        "core:RolledUpState".stateFrom(this as Device, action).toBoolean()

    val isRolledUpState: Boolean
        get() = "core:RolledUpState".state(this as Device).toBoolean()
}
