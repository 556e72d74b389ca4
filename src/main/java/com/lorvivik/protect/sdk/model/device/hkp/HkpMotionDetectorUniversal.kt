/*
 * Declares the universal motion detector variant of HkpMotionDetector, with its definition
 * identifier and a generated Moshi adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class HkpMotionDetectorUniversal : HkpMotionDetector() {

    public companion object {

        public const val DEFINITION_ID: String = "home_secure_motion_detector_universal"
    }
}
