/*
 * Marks an HkpRemote subtype for Moshi and exposes its definition id as a constant.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpRemoteRfidBadge : HkpRemote() {

    companion object {

        const val DEFINITION_ID = "home_secure_rfid_badge"

    }

}
