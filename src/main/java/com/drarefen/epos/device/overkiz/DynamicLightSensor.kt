/*
 * Adds illuminance measurement to a JSON-built OGPSensor: both illuminance getters forward to the
 * feature default, and historyState always returns the same constant key.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.IlluminanceMeasurementFeature
import org.json.JSONObject

open class DynamicLightSensor(jsonObject: JSONObject) : OGPSensor(jsonObject), IlluminanceMeasurementFeature {
    override val currentIlluminance: Int
        get() = super<IlluminanceMeasurementFeature>.currentIlluminance

    override val currentIlluminanceUpperBound: Int
        get() = super<IlluminanceMeasurementFeature>.currentIlluminanceUpperBound

    override val historyState: String get() {
        return "core:IlluminanceState"
    }
}
