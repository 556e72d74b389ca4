/*
 * Subclass of HkpEntryDetector that adds only a companion constant holding its definition id.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpEntryDetectorGlass : HkpEntryDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_entry_detector_glass"
    }
}
