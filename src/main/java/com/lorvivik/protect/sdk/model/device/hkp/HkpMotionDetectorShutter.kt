/*
 * Moshi generates a JSON adapter for this motion detector subtype, identified by DEFINITION_ID.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpMotionDetectorShutter : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_motion_detector_shutter"
    }
}
