package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.IOpenCloseImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import org.json.JSONObject

/**
 * A roller shutter moved up and down by radio commands; some report their position back.
 */
open class UpDownRollerShutter(jsonObject: JSONObject) : RTSDevice(jsonObject), IOpenCloseImpl, IOpenClosePositionImpl {

    fun setOpenCloseState(state: EPOSDevicesStates.OpenCloseStates, label: String?, delayCommands: List<DelayCommand>?): String? =
        applyWithCommand(getCommandForOpenClose(state), label, false, delayCommands)

    fun applyGoToMemorized1Position(label: String?): String? =
        applyWithCommand(Command(DeviceCommandName.GO_TO_MEMORIZED_1_POSITION), label)
}
