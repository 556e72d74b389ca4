/*
 * Subclasses HkpEntryDetector without new properties, requests a Moshi-generated adapter and
 * exposes a constant identifier string.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpEntryDetectorStandard : HkpEntryDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_entry_detector_standard"
    }
}
