/*
 * Declares a rain sensor built on OGPSensor that reports rain detection from one fixed state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.feature.RainDetectionFeature

import org.json.JSONObject

open class DynamicRainSensor(jsonObject: JSONObject)
    : OGPSensor(jsonObject), RainDetectionFeature {
    /**
     * Always returns the same state name, recomputed on each access.
     */
    override val historyState: String get() {
        return "core:RainState"
    }
}
