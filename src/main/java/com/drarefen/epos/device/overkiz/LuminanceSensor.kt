/*
 * Reads the luminance state as an Int and returns the same state name from historyState, so both
 * refer to one state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.toInt
import org.json.JSONObject

/**
 * A sensor measuring the luminance, in lux.
 */
open class LuminanceSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    override val historyState: String
        get() = LUMINANCE_STATE

    /**
     * The luminance in lux, -1 when unknown.
     */
    fun currentLuminance(): Int = findStateWithName(LUMINANCE_STATE).toInt()

    companion object {
        const val LUMINANCE_STATE = "core:LuminanceState"
    }
}
