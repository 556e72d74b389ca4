/*
 * A sensor that keeps its history from core:ConsumptionTariff0State, which is also exposed as the
 * public constant HISTORY_STATE.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import org.json.JSONObject

open class Generic16ChannelsCounter(jsonObject: JSONObject) : Sensor(jsonObject) {
    companion object {
        const val HISTORY_STATE = "core:ConsumptionTariff0State"
    }

    override val historyState: String get() = HISTORY_STATE
}
