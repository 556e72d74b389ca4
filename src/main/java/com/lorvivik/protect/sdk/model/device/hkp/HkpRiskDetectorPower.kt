/*
 * Model for the power risk detector. It adds no properties, so its JSON shape is the inherited
 * one, handled by HkpRiskDetectorPowerJsonAdapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

/**
 * Moshi builds this class's adapter from the annotation.
 */
@JsonClass(generateAdapter = true)
class HkpRiskDetectorPower : HkpRiskDetector() {

    companion object {
        /**
         * Identifies the power variant among devices of the risk detector type.
         */
        const val DEFINITION_ID = "home_secure_risk_detector_power"
    }
}
