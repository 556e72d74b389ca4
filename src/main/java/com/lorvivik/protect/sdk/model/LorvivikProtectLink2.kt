/*
 * Subclass of LorvivikProtectDevice whose only addition is the DEFINITION_ID constant LinkTwo.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikProtectLink2: LorvivikProtectDevice() {
    companion object {
        const val DEFINITION_ID: String = "LinkTwo"
    }
}
