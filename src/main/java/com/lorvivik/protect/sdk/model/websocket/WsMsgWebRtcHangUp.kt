/*
 * Describes the WebRTC hang-up message, which carries a session id and a cause string; the
 * companion lists known cause values.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgWebRtcHangUp(
    var session_id: String,
    siteId: String,
    var cause: String
) : WsMsg() {
    companion object {
        const val KEY = "video.webrtc.hang_up"
        const val STOP_SESSION_CAUSE_CAMERA_TIMEOUT = "cameraTimeout"
        const val STOP_SESSION_CAUSE_CLIENT_TIMEOUT = "clientTimeout"
        const val STOP_SESSION_CAUSE_DIRECT_MQTT = "directMQTT"
        const val STOP_SESSION_CAUSE_DIRECT_API = "directAPI"
    }

    val sessionId: String
        get() = session_id

    /**
     * The siteId argument is copied into the inherited property, and the message key is fixed to
     * the hang-up key.
     */
    init {
        this.siteId = siteId
        this.key = KEY
    }
}
