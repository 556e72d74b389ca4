/*
 * Exposes an enocean generic counter channel state as a Float reading and reports that same key as
 * its historyState.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeFloat
import org.json.JSONObject

/**
 * Generic 1 Channel Counter
 */
open class Generic1ChannelCounter(jsonObject: JSONObject) : Sensor(jsonObject) {
    // Read once when the device is created
    val currentState: Float = stateValue(HISTORY_STATE, this).toSafeFloat()

    /**
     * Returns the key currentState was read from, so the history key and the cached value stay on
     * one state.
     */
    override val historyState: String
        get() = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "enocean:GenericCounterChannel00State"
    }
}
