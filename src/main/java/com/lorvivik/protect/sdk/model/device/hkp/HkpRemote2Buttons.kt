/*
 * Two-button HKP remote, with a Moshi adapter requested and its definition id.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpRemote2Buttons : HkpRemote() {
    companion object {
        const val DEFINITION_ID = "home_secure_remote_2"
    }
}
