/*
 * Drives a two-position tilt. The tilt and right commands come from the companion and are sent
 * through the device's applyWithCommand, and the tilted flag is read from core:TiltedState, either
 * live or from an action. The state-from-command method maps both commands onto that same state,
 * so tilt means true and right means false.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter.Type
import com.drarefen.epos.models.DeviceState

interface TiltFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "tilt"

        fun getCommandForTilt(): Command = DeviceCommandUtils.getTiltCommand()

        fun getCommandForRight(): Command = DeviceCommandUtils.getRightCommand()
    }

    fun applyRight(actionLabel: String?): String? {
        val command = getCommandForRight()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    fun applyTilt(actionLabel: String?): String? {
        val command = getCommandForTilt()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Both readers go through isTiltedFromState, so live reads and action-based reads convert the
     * state the same way.
     */
    fun isCurrentTilted(): Boolean = isTiltedFromState("core:TiltedState".state(this as Device))

    fun isTiltedFromAction(action: Action): Boolean =
        isTiltedFromState("core:TiltedState".stateFrom(this as Device, action))

    //------------------------------------States

    fun isTiltedFromState(state: DeviceState?): Boolean = state.toBoolean()

    /**
     * The command's parameters are ignored and only its name sets the flag; any other command
     * yields an empty array.
     */
    @DeviceStateFromCommand
    fun getTiltFeatureStateFromCommandList(commandList: MutableList<Command>?) =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "tilt" -> arrayOf(DeviceState("core:TiltedState", Type.BOOLEAN, "true"))
                "right" -> arrayOf(DeviceState("core:TiltedState", Type.BOOLEAN, "false"))
                else -> emptyArray()
            }
        }
    //------------------------------------End States
}
