/*
 * Declares the four-button HkpRemote subtype, with its definition id and a Moshi adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpRemote4Buttons : HkpRemote() {

    companion object {
        const val DEFINITION_ID = "home_secure_remote_4"
    }
}
