/*
 * Lets a Device send lock and unlock commands and read its lock state as a LockStates value. The
 * apply methods pass a named command and the label to the device's applyWithCommand. The state
 * readers fetch "core:LockedUnlockedState" from the device or from an action, then share one
 * converter. Members that cast this to Device throw ClassCastException on any other implementing
 * class.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface ILockUnlockImpl {

    fun applyLock(label: String?) = (this as Device).applyWithCommand(
        getCommandForLock(),
        label)

    fun applyUnlock(label: String?) = (this as Device).applyWithCommand(
        getCommandForUnlock(),
        label)

    fun getCommandForLock() = Command("lock")

    fun getCommandForUnlock() = Command("unlock")

    fun getCurrentLockedUnlockedState(): EPOSDevicesStates.LockStates {
        return getLockedUnlockedStateFromState("core:LockedUnlockedState".state(this as Device))
    }

    /**
     * Derives the state from commands without asking the device. A null list, or a list with
     * neither command, gives an empty list. When both are present only the earlier counts, so
     * [unlock, lock] gives "unlocked".
     */
    @DeviceStateFromCommand
    fun getLockUnlockFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // The first lock or unlock command gives the state "locked" or "unlocked".
        val command = commandList?.firstOrNull {
            it.commandName == "lock" || it.commandName == "unlock"
        }
        return if (command != null) {
            listOf(DeviceState("core:LockedUnlockedState", CommandParameter.Type.STRING,
                if (command.commandName == "lock") "locked" else "unlocked"))
        } else {
            emptyList()
        }
    }

    fun getLockedUnlockedFromAction(action: Action): EPOSDevicesStates.LockStates {
        return getLockedUnlockedStateFromState("core:LockedUnlockedState".stateFrom(this as Device, action))
    }

    /**
     * A null state, or a state with any other name, gives UNKNOWN instead of parsing an unrelated
     * value. Otherwise the value goes to LockStates.fromString.
     */
    fun getLockedUnlockedStateFromState(state: DeviceState?): EPOSDevicesStates.LockStates {
        return if (state?.name == "core:LockedUnlockedState") {
            EPOSDevicesStates.LockStates.fromString(state.value)
        } else {
            EPOSDevicesStates.LockStates.UNKNOWN
        }
    }
}
