/*
 * Doorlock gateway device type whose only addition to the base device is its definition
 * identifier.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/** Doorlock gateway device. */
@JsonClass(generateAdapter = true)
class LorvivikProtectDoorlockGateway : LorvivikProtectDevice() {
    companion object {
        const val DEFINITION_ID = "DoorLockGateway"
    }
}
