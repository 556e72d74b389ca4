/*
 * Declares a sensor that reports the channel-0 power consumption state key as its historyState and
 * adds nothing else.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import org.json.JSONObject

/**
 * Instant electric power consumption sensor
 */
open class InstantElectricPowerConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    override val historyState: String
        get() = HISTORY_STATE

    companion object {
        const val HISTORY_STATE: String = "core:PowerConsumptionChannel0State"
    }
}
