package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * All serialized properties are inherited from LorvivikProtectDevice.
 */
@JsonClass(generateAdapter = true)
class LorvivikKeypad : LorvivikProtectDevice() {
    companion object {
        const val DEFINITION_ID = "sp_keypad"
    }
}
