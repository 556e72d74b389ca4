/*
 * Standard motion detector subtype carrying a fixed definition id, serialised through a
 * Moshi-generated adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpMotionDetectorStandard : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID: String = "home_secure_motion_detector_standard"
    }
}
