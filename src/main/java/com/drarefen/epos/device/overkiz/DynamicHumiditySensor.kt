/*
 * Humidity sensor built on OGPSensor from the JSONObject; its only member of its own overrides
 * historyState.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.RelativeHumidityMeasurementFeature
import org.json.JSONObject

open class DynamicHumiditySensor(jsonObject: JSONObject):  OGPSensor(jsonObject), RelativeHumidityMeasurementFeature {
    /**
     * Computed getter with no backing field that returns the same constant on every read.
     */
    override val historyState: String get() {
        return "core:RelativeHumidityState"
    }
}
