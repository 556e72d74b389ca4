/*
 * Adds occupancy detection to a JSON-built OGPSensor, forwarding isOccupied to the feature default
 * and returning a fixed historyState key.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.OccupancyDetectionFeature
import org.json.JSONObject

open class DynamicOccupancySensor(jsonObject: JSONObject) : OGPSensor(jsonObject), OccupancyDetectionFeature {
    override fun isOccupied(): Boolean {
        return super<OccupancyDetectionFeature>.isOccupied()
    }

    override val historyState: String get() {
        return "core:OccupancyState"
    }
}
