/*
 * Models a shutter that reads its open/closed state and its closure position from core states. It
 * sends an open or close command chosen from the asked state, optionally with delay commands, or a
 * move to the first memorized position.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * A roller shutter moved up and down by radio commands; some report their position back.
 * It does not take the open/close interfaces: their applyOpen(label) and applyClose(label) would
 * override the final Java overloads of RTSDevice's and the class could not be loaded.
 */
open class UpDownRollerShutter(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    fun getCurrentOpenCloseState(): EPOSDevicesStates.OpenCloseStates =
        EPOSDevicesStates.OpenCloseStates.fromString("core:OpenClosedState".stateValue(this))

    /**
     * The position comes from getExactDeviceStateValue applied to the state object itself, not to
     * its text.
     */
    fun getCurrentClosurePosition(): Int = DeviceStateUtils.getExactDeviceStateValue("core:ClosureState".state(this))

    /**
     * Any state other than OPEN or CLOSE passes a null command to applyWithCommand.
     */
    fun setOpenCloseState(state: EPOSDevicesStates.OpenCloseStates, label: String?, delayCommands: List<DelayCommand>?): String? =
        applyWithCommand(getCommandForOpenClose(state), label, false, delayCommands)

    fun applyGoToMemorized1Position(label: String?): String? =
        applyWithCommand(Command(DeviceCommandName.GO_TO_MEMORIZED_1_POSITION), label)

    /**
     * Only OPEN and CLOSE map to a command. Every other state gives null.
     */
    private fun getCommandForOpenClose(state: EPOSDevicesStates.OpenCloseStates): Command? = when (state) {
        EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
        EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
        else -> null
    }
}
