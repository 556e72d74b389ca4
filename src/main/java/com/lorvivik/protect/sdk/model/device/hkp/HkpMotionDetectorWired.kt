/*
 * Motion detector subtype with a fixed definition ID constant and a Moshi JSON adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpMotionDetectorWired : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_motion_detector_wired"
    }
}
