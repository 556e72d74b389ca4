/*
 * Abstract HkpDevice subtype holding motion-detector type and definition-id constants.
 */
package com.lorvivik.protect.sdk.model.device.hkp

abstract class HkpMotionDetector : HkpDevice() {
  companion object {
    const val TYPE = "motion_detector"
    const val DEFINITION_ID = "home_secure_motion_detector"
  }
}
