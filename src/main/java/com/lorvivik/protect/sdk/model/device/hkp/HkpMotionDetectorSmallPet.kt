/*
 * Motion detector subtype carrying a definition id constant, serialized by a Moshi adapter through
 * JsonClass.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class HkpMotionDetectorSmallPet : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_motion_detector_small_pet"
    }
}
