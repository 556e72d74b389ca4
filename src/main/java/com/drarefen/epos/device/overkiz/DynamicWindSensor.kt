/*
 * Builds a sensor from its JSON description through OGPSensor and adds wind direction and wind
 * speed measurement features.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.WindDirectionMeasurementFeature
import com.drarefen.epos.device.feature.WindSpeedMeasurementFeature

import org.json.JSONObject

open class DynamicWindSensor(jsonObject: JSONObject) : OGPSensor(jsonObject),
    WindDirectionMeasurementFeature, WindSpeedMeasurementFeature {
    /**
     * The speed state is picked as historyState, not the direction state.
     */
    override val historyState = "core:WindSpeedState"
}
