/*
 * Adds an integer closure position, read from "core:ClosureState", on top of the open/close
 * feature it extends. For an action, it first checks the action's open/close state and otherwise
 * reads a closure or position command. Setting a position builds a command through
 * DeviceCommandUtils and applies it on the device.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

interface IOpenClosePositionImpl : IOpenCloseImpl {

    fun getCurrentClosurePosition(): Int {
        return getClosurePositionFromState("core:ClosureState".state(this as Device))
    }

    fun getClosurePositionFromState(state: DeviceState?): Int {
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }

    /**
     * A known open/close state wins, so OPEN gives 0 and CLOSE gives 100. Only UNKNOWN falls back
     * to the action's first setClosure or setPosition command. That command's parameter is
     * converted the same way as a device state.
     */
    fun getClosurePositionFromAction(action: Action): Int {
        return when (getOpenCloseStateFromAction(action)) {
            EPOSDevicesStates.OpenCloseStates.OPEN -> 0
            EPOSDevicesStates.OpenCloseStates.CLOSE -> 100
            EPOSDevicesStates.OpenCloseStates.UNKNOWN -> getClosurePositionFromState(getOpenClosePositionFeatureStateFromCommandList(action.commands).firstOrNull())
        }
    }

    @DeviceStateFromCommand
    fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        val command = commandList?.firstOrNull {
            it.any("setClosure", 1) or it.any("setPosition", 1)
        }
        return if (command != null) {
            listOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER).also {
                it.value = command.parameters?.getOrNull(0)?.value.orEmpty()
            })
        } else {
            emptyList()
        }
    }

    fun getCommandForClosure(closure: Int): Command = DeviceCommandUtils.getCommandForClosure(closure)

    fun applySetClosure(closure: Int, label: String?) = (this as Device).applyWithCommand(
        getCommandForClosure(closure),
        label)

    companion object {
        const val FEATURE_NAME = "openClosePosition"
    }
}
