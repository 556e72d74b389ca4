/*
 * Declares a smoke-detector device type with its definition identifier and a generated Moshi
 * adapter.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikProtectSmokeDetector : LorvivikProtectDevice() {
    companion object {
        const val DEFINITION_ID = "sp_smoke_detector"
    }
}
