/*
 * Declares the garage entry detector variant and its definition identifier constant.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpEntryDetectorGarage : HkpEntryDetector() {
    companion object {
        const val DEFINITION_ID = "home_secure_entry_detector_garage"
    }
}
