/*
 * Declares the WebRTC start-stream request. It defaults to forward false and an empty session id,
 * serializes sessionId as session_id, and takes the start key on construction.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgWebRtcStartStream : WsMsg() {
    companion object {
        const val KEY = "video.webrtc.start"
    }

    var forward: Boolean = false

    @Json(name = "session_id")
    var sessionId: String = ""

    init {
        siteId = siteId
        deviceId = deviceId
        key = KEY
    }
}
