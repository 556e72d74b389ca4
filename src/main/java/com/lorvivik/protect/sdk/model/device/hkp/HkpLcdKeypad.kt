/*
 * Defines a keypad type by its definition identifier, adding nothing to HkpRemote.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpLcdKeypad : HkpRemote() {
    companion object {
        const val DEFINITION_ID = "home_secure_keypad_lcd"
    }
}
