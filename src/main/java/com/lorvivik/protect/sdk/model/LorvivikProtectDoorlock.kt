/*
 * Doorlock device type that adds only its definition identifier to the base device.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/** Doorlock device. */
@JsonClass(generateAdapter = true)
class LorvivikProtectDoorlock : LorvivikProtectDevice() {
    companion object {
        const val DEFINITION_ID = "DoorLock"
    }
}
