/*
 * Wraps three configuration actions of a Qubino Z-Wave device and reports no device state. Each
 * apply method gets a ready-made command from DeviceCommandUtils and hands it to the inherited
 * applyWithCommand with the caller's label and a constant false. It then returns that call's
 * String? result unchanged.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Declared open so that subclasses can inherit these apply methods.
 */
open class ZWaveQubinoConfiguration(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * The command list is ignored; every call returns an empty list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return listOf()
    }

    fun applySetInput1SwitchTypeConfiguration(mode: EPOSDevicesStates.SwitchModeState, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetInput1SwitchTypeConfiguration(mode), label, false
        )
    }

    fun applySetQubinoRollerShutterOperatingModeState(
        mode: EPOSDevicesStates.QubinoRollerShutterOperatingModeState,
        label: String
    ): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetQubinoRollerShutterOperatingModeState(mode),
            label,
            false
        )
    }

    fun applyRefreshQubinoRollerShutterOperatingMode(label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshQubinoRollerShutterOperatingMode(),
            label,
            false
        )
    }
}
