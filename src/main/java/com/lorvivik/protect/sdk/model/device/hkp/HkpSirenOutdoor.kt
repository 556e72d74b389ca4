/*
 * Subclass of HkpSiren adding only a definition id constant; Moshi generates its adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpSirenOutdoor : HkpSiren() {
    companion object {
        const val DEFINITION_ID = "home_secure_siren_outdoor"
    }
}
