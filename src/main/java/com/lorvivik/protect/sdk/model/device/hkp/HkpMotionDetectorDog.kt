/*
 * Subclasses HkpMotionDetector, adding only the DEFINITION_ID constant; Moshi generates its
 * adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpMotionDetectorDog : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_motion_detector_dog"
    }
}
