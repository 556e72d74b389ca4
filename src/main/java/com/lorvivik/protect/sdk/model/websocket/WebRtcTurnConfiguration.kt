/*
 * A mutable model with four string fields that default to empty, read and written by Moshi through
 * a matching adapter.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebRtcTurnConfiguration {
    var url: String = ""
    var username: String = ""
    var password: String = ""
    var expires_at: String = ""
}
