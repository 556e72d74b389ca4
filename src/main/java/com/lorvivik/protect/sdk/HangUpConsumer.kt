package com.lorvivik.protect.sdk

import android.util.Log
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider
import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcHangUp
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer that receives messages from the websocket and closes the peer connection
 * if the message is a hang up message for this webrtc session.
 */
internal class HangUpConsumer(val webRtcManager: WebRtcManager) : Consumer<WsMsg> {

    override fun accept(msg: WsMsg) {
        if (msg.key == "video.webrtc.hang_up") {
            // The key alone decides the cast; hang-ups for other sessions are ignored.
            if ((msg as WsMsgWebRtcHangUp).sessionId == webRtcManager.sessionId) {
                Log.d(WebRtcManager.TAG,
                      "WebRtc - Remote hang up received, closing peer connection...")
                // The analytics event is sent only when an analytics instance exists.
                AnalyticsProvider.analyticsInstance?.let {
                    it.event(R.string.webrtc_hangup_received)
                }
                webRtcManager.closePeerConnection()
            }
        }
    }
}
