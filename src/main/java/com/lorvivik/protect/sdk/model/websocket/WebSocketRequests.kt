/*
 * Builds outgoing WebRTC signalling messages and pushes each one into the PublishSubject passed to
 * the constructor, which delivers them to that subject's subscribers. Every public method checks
 * the subject first and then emits exactly one message.
 */
package com.lorvivik.protect.sdk.model.websocket

import android.util.Log
import com.lorvivik.protect.sdk.model.WebRtcAnswer
import com.lorvivik.protect.sdk.model.WebRtcCandidate
import io.reactivex.rxjava3.subjects.PublishSubject

class WebSocketRequests(private val webSocket: PublishSubject<WsMsg>?) {

    private fun checkWebSocketValidity() {
        // A missing subject is only logged here. Each caller's safe call then drops the message
        // without throwing.
        if (webSocket == null) {
            Log.e(TAG, "Upstream websocket is NULL, can't send any websocket message")
        }
    }

    fun forwardWebRtcCandidate(sessionId: String, siteId: String, candidate: WebRtcCandidate) {
        checkWebSocketValidity()
        webSocket?.onNext(WsMsgWebRtcCandidate(true, sessionId, siteId, candidate))
    }

    fun keepWebRtcAlive(sessionId: String, siteId: String) {
        checkWebSocketValidity()
        webSocket?.onNext(WsMsgWebRtcKeepAlive(true, sessionId, siteId))
    }

    fun sendWebRtcAnswer(sessionId: String, siteId: String, answer: WebRtcAnswer) {
        checkWebSocketValidity()
        webSocket?.onNext(WsMsgWebRtcAnswer(true, sessionId, siteId, answer))
    }

    fun startWebRtcStream(sessionId: String, siteId: String, deviceId: String) {
        checkWebSocketValidity()
        // Unlike the other messages, this one is built with a no-argument constructor, and its
        // fields are set afterwards inside apply.
        webSocket?.onNext(WsMsgWebRtcStartStream().apply {
            forward = true
            this.sessionId = sessionId
            this.siteId = siteId
            this.deviceId = deviceId
        })
    }

    fun stopWebRtcStream(sessionId: String, siteId: String) {
        checkWebSocketValidity()
        // The hang-up message takes a fixed third argument instead of a value from the caller.
        webSocket?.onNext(WsMsgWebRtcHangUp(sessionId, siteId, "directAPI"))
    }

    companion object {
        private const val TAG = "WebSocketRequests"
    }
}
