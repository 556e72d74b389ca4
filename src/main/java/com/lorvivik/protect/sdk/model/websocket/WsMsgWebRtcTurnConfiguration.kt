/*
 * Declares the WebRTC TURN configuration message, whose key is fixed at construction, with turn
 * starting null and session_id empty.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgWebRtcTurnConfiguration : WsMsg() {
    companion object {
        const val KEY = "video.webrtc.turn.config"
    }

    var turn: WebRtcTurnConfiguration? = null
    var session_id: String = ""

    init {
        this.key = KEY
    }
}
