package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

/**
 * Description of an indoor siren device
 */
@JsonClass(generateAdapter = true)
class HkpSirenIndoor : HkpSiren() {

    companion object {
        /**
         * A const val is inlined at each use, so a change needs callers recompiled.
         */
        const val DEFINITION_ID = "home_secure_siren_indoor"
    }
}
