/*
 * Declares the audio variant of HkpMotionDetector, adding only a definition id constant, with JSON
 * adapter generation enabled.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpMotionDetectorAudio : HkpMotionDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_motion_detector_audio"
    }
}
