package com.lorvivik.protect.sdk

import android.util.Log
import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcOffer
import io.reactivex.rxjava3.functions.Consumer
import org.webrtc.SessionDescription

/**
 * Consumer that receives messages from the websocket and sets the remote description
 * of the peer connection if the received message is an offer ([WsMsgWebRtcOffer]) for this session.
 */
internal class OfferConsumer(val webRtcManager: WebRtcManager) : Consumer<WsMsg> {

    override fun accept(msg: WsMsg) {
        if (msg.key == "video.webrtc.offer") {
            val offer: WsMsgWebRtcOffer = msg as WsMsgWebRtcOffer
            // Offers for other sessions are ignored.
            if (offer.sessionId == webRtcManager.sessionId) {
                Log.d(WebRtcManager.TAG, "WebRtc - Receive offer")
                // If the peer connection does not exist yet, the offer is dropped; the outcome
                // goes to remoteOfferObserver.
                webRtcManager.peerConnection?.setRemoteDescription(webRtcManager.remoteOfferObserver,
                                                       SessionDescription(SessionDescription.Type.OFFER,
                                                                          offer.sdp))
            }
        }
    }
}
