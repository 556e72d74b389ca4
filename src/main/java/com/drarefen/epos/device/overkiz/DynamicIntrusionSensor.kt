/*
 * Wraps a JSON-built OGPDevice with intrusion detection; its intrusionDetected getter forwards to
 * the IntrusionDetectionFeature default on each read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.IntrusionDetectionFeature
import org.json.JSONObject

open class DynamicIntrusionSensor(jsonObject: JSONObject) : OGPDevice(jsonObject), IntrusionDetectionFeature {
    override val intrusionDetected: Boolean
        get() = super<IntrusionDetectionFeature>.intrusionDetected
}
