/*
 * Motion-detector subclass marked for a Moshi adapter; its companion has its own DEFINITION_ID.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class HkpMotionDetectorAntiMask : HkpMotionDetector() {
  companion object {
    const val DEFINITION_ID = "home_secure_motion_detector_outdoor_anti_mask"
  }
}
