package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

/**
 * Describes a Hkp wired entry detector.
 */
@JsonClass(generateAdapter = true)
class HkpEntryDetectorWired : HkpEntryDetector() {
    companion object {
        /**
         * Device definition id
         */
        const val DEFINITION_ID = "home_secure_entry_detector_wired"
    }
}
