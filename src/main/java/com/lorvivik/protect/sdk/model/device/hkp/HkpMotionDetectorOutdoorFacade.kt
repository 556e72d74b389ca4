package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates this class's JSON adapter from the annotation.
 */
@JsonClass(generateAdapter = true)
class HkpMotionDetectorOutdoorFacade: HkpMotionDetector() {

    companion object {
        /**
         * Device definition id of an Outdoor Facade Motion Detector.
         */
        const val DEFINITION_ID = "home_secure_motion_detector_outdoor_facade"
    }
}
