/*
 * Reports an intrusion only when the intrusion state text is exactly "detected"; any other value,
 * or none, gives false.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

interface IntrusionDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "intrusionDetection"
    }

    val intrusionDetected: Boolean
        get() = "core:IntrusionState".stateValue(this as Device) == "detected"
}
