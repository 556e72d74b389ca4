/*
 * Temperature sensor built from JSON on OGPSensor that only supplies a fixed historyState name and
 * takes everything else from TemperatureMeasurementFeature.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature
import org.json.JSONObject

open class DynamicTemperatureSensor(jsonObject: JSONObject) : OGPSensor(jsonObject),
    TemperatureMeasurementFeature {
    override val historyState: String get() = "core:TemperatureState"
}
