/*
 * Subclass of HkpRiskDetector that adds only a constant definition identifier, readable without an
 * instance.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpRiskDetectorWater : HkpRiskDetector() {

    companion object {
        const val DEFINITION_ID = "home_secure_risk_detector_water"
    }
}
