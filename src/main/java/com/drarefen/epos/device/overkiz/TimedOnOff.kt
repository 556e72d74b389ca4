/*
 * Adds to StatefulOnOff the internal timer, read from core:TimerState, and a command that switches
 * on with that timer. The inherited prediction maps that command to "on".
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

/**
 * An on/off switch with its own timer: switched on with its internal timer, it goes off by itself.
 */
open class TimedOnOff(jsonObject: JSONObject) : StatefulOnOff(jsonObject) {

    /**
     * The device's internal timer in seconds, 0 when it has none.
     */
    fun getTimerState(): Int = TIMER_STATE.stateValue(this).toIntOrNull() ?: 0

    fun setOnWithInternalTimer(label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForOnWithInternalTimer(), label)

    companion object {
        // TimedOnOffLight reads this same state name.
        const val TIMER_STATE = "core:TimerState"
    }
}
