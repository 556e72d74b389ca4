/*
 * Models a device's lock as a boolean LockedState. Lock and unlock commands go out through
 * applyWithCommand, and the annotated mapper predicts the state each command produces. The read
 * side interprets the current state, or the state after an action, through one shared conversion.
 * Implementers must be Devices, since the members cast this.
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

interface LockUnlockFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "lockUnlock"

        val commandForUnlock: Command
            get() = Command("unlock")

        val commandForLock: Command
            get() = Command("lock")

    }

    val isLocked: Boolean
        get() {
            // This getter and isLockedFromAction both go through isLockedFromState, so changing
            // the conversion there changes both.
            return isLockedFromState("core:LockedState".state(this as Device))
        }

    fun isLockedFromAction(action: Action): Boolean {
        return isLockedFromState("core:LockedState".stateFrom(this as Device, action))
    }
    /**
     * Delegates to the toBoolean extension for a nullable DeviceState, so how a missing state
     * reads depends on that extension.
     */
    fun isLockedFromState(state: DeviceState?): Boolean {
        return state.toBoolean()
    }
    fun applyLock(actionLabel: String?): String? {
        val command = commandForLock
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    fun applyUnlock(actionLabel: String?): String? {
        val command = commandForUnlock
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    // Maps lock and unlock commands to the locked state they produce.
    @DeviceStateFromCommand
    fun getLockUnlockFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Parameters are ignored, so the predicted locked value depends only on the command name.
        return commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "lock" -> {
                    arrayOf(DeviceState("core:LockedState", CommandParameter.Type.BOOLEAN, "true"))
                }

                "unlock" -> {
                    arrayOf(DeviceState("core:LockedState", CommandParameter.Type.BOOLEAN, "false"))
                }

                else -> {
                    // Commands other than lock and unlock add no state.
                    arrayOf()
                }
            }
        }
    }
}
