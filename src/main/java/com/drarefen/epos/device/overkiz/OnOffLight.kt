package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.DelayCommand
import org.json.JSONObject

/**
 * A light switched by radio commands, without reporting its state.
 */
open class OnOffLight(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    /**
     * "on" with a timer above zero switches on for that many seconds.
     */
    fun setOnOff(state: EPOSDevicesStates.OnOffState, timer: Int, label: String?, delayCommands: List<DelayCommand>?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state, timer), label, false, delayCommands)
}
