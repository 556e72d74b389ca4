/*
 * Models a Netatmo home device, the per-gateway device that NetatmoHeatingTemperatureInterface
 * looks up. It reads the home operating mode from "core:OperatingModeState" and sends a refresh or
 * an operating mode command through the inherited apply methods. A mode change is sent only when
 * the mode passes the home-specific validity check; otherwise the setter returns null.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import org.json.JSONObject
import java.util.Collections

/**
 * Information about the house
 */
open class NetatmoHome(json: JSONObject) : Device(json) {
    val operatingModeState: NetatmoOperatingModeState
        get() {
            val operatingModeStateValue = getValueForDeviceStateName(
                "core:OperatingModeState")
            return NetatmoOperatingModeState.fromString(operatingModeStateValue)
        }

    /**
     * Set Netatmo Device Operation Mode
     * @param state
     * @param label  Optional
     */
    fun setOperationModeState(state: NetatmoOperatingModeState, label: String?): String? {
        val command = getCommandForOperationModeState(state)
        return if (command != null) applyWithCommand(command, label, false) else null
    }

    fun setRefreshState(label: String?) {
        setRefreshState(label, 0)
    }

    /**
     * Signal refresh of Netatmo Device state
     * @param label  Optional
     * @param timeDelayInSeconds - send command after delay
     */
    fun setRefreshState(label: String?, timeDelayInSeconds: Int = 0) {
        // A delay of 0 applies the refresh at once, and any other value goes through
        // applyDelayCommand as a single DelayCommand.
        if (timeDelayInSeconds == 0) {
            applyWithCommand(commandForRefreshState, label, false)
        } else {
            applyDelayCommand(Collections.singletonList(
                DelayCommand(commandForRefreshState, Protocol.NETATMO,
                    label, timeDelayInSeconds)))
        }
    }

    val commandForRefreshState: Command
        get() = DeviceCommandUtils.getCommandForRefreshState()

    fun getCommandForOperationModeState(state: NetatmoOperatingModeState): Command? {
        // Uses isValidForHomeSetOperationMode, a different check from the room device's
        // isValidForSetOperationMode, so the two classes can accept different sets of modes.
        return if (state.isValidForHomeSetOperationMode()) DeviceCommandUtils.getCommandForOperationModeState(state) else null
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

}
