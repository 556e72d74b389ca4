package com.lorvivik.protect.sdk

import android.util.Log
import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcTurnConfiguration
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer that receives messages from the websocket and creates the peer connection
 * if the received message is [WsMsgWebRtcTurnConfiguration].
 */
internal class TurnConfigConsumer(val webRtcManager: WebRtcManager) : Consumer<WsMsg> {

    override fun accept(msg: WsMsg) {
        handleTurnConfig(msg)
    }

    private fun handleTurnConfig(msg: WsMsg) {
        if (msg.key == "video.webrtc.turn.config") {
            // The key alone decides the cast. turn may be null and is passed on as is.
            msg as WsMsgWebRtcTurnConfiguration
            Log.d(WebRtcManager.TAG,
                  "WebRtc - Turn config received username:" + msg.turn?.username + " - url:" + msg.turn?.url)
            // Unlike offers and hang-ups, no session id is checked, so every turn config creates a
            // peer connection.
            webRtcManager.createPeerConnection(
                                               msg.turn)
        }
    }
}
