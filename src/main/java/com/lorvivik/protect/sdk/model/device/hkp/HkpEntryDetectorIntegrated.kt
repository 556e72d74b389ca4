/*
 * Subclass of HkpEntryDetector that adds only a definition id constant; Moshi generates its
 * adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpEntryDetectorIntegrated: HkpEntryDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_entry_detector_integrated"
    }
}
