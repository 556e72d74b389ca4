/*
 * Declares an HkpMotionDetector subtype with its own definition id and a Moshi-generated JSON
 * adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpMotionDetectorBiTech : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID: String = "home_secure_motion_detector_outdoor_bi_tech"
    }
}
