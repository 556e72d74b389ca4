/*
 * Acts as the light form of TimedOnOff: it reads that class's timer state and sends the same
 * internal-timer command, which the inherited prediction maps to "on".
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

/**
 * A light with its own timer: switched on with its internal timer, it goes off by itself.
 */
open class TimedOnOffLight(jsonObject: JSONObject) : StatefulOnOffLight(jsonObject) {

    /**
     * The light's internal timer in seconds, 0 when it has none.
     */
    fun getTimerState(): Int = TimedOnOff.TIMER_STATE.stateValue(this).toIntOrNull() ?: 0

    fun setOnWithInternalTimer(label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForOnWithInternalTimer(), label)
}
