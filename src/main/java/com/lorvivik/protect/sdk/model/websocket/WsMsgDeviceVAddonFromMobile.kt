/*
 * Adds the user id, defaulting to empty, to the device message, along with further event key
 * constants.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgDeviceVAddonFromMobile : WsMsgDeviceVAddon() {
    companion object {
        const val KEY_ANSWERED_MOBILE: String = "device.answered_call_from_mobile"
        const val KEY_GATE_TRIGGERED_FROM_MOBILE: String = "device.gate_triggered_from_mobile"
        const val KEY_LATCH_TRIGGERED_FROM_MOBILE: String = "device.latch_triggered_from_mobile"
    }

    /**
     * Read and written under the JSON name "user_id".
     */
    @Json(name = "user_id")
    var userId: String = ""
}
