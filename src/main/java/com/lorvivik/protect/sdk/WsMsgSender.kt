/*
 * Turns outgoing WebRTC websocket messages into JSON and sends them through the client's websocket
 * when the SDK reports a cloud connection, logging the result either way. The message key chooses
 * the concrete class and so the Moshi adapter. Because it is an RxJava Consumer, it can subscribe
 * directly to a stream of messages.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcAnswer
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcCandidate
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcHangUp
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcKeepAlive
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcStartStream
import io.reactivex.rxjava3.functions.Consumer

class WsMsgSender(val webSocketClient: WebSocketClientAbstract) : Consumer<Any> {

    fun send(wsMsg: WsMsg) {
        MyfoxLog.d("WebSocketClient", "WsMsg to send: $wsMsg")

        var jsonMsg = ""

        // Each branch casts to the class that matches its key, so a message whose key and runtime
        // class differ throws ClassCastException. Any other key leaves jsonMsg empty.
        when(wsMsg.key) {
            "video.webrtc.candidate" -> {
                jsonMsg = SdkConfig.MOSHI.adapter<WsMsgWebRtcCandidate>(WsMsgWebRtcCandidate::class.java).toJson(wsMsg as WsMsgWebRtcCandidate)
            }
            "video.webrtc.answer" -> {
                jsonMsg = SdkConfig.MOSHI.adapter<WsMsgWebRtcAnswer>(WsMsgWebRtcAnswer::class.java).toJson(wsMsg as WsMsgWebRtcAnswer)
            }
            "video.webrtc.start" -> {
                jsonMsg = SdkConfig.MOSHI.adapter<WsMsgWebRtcStartStream>(WsMsgWebRtcStartStream::class.java).toJson(wsMsg as WsMsgWebRtcStartStream)
            }
            "video.webrtc.keep_alive" -> {
                jsonMsg = SdkConfig.MOSHI.adapter<WsMsgWebRtcKeepAlive>(WsMsgWebRtcKeepAlive::class.java).toJson(wsMsg as WsMsgWebRtcKeepAlive)
            }
            "video.webrtc.hang_up" -> {
                jsonMsg = SdkConfig.MOSHI.adapter<WsMsgWebRtcHangUp>(WsMsgWebRtcHangUp::class.java).toJson(wsMsg as WsMsgWebRtcHangUp)
            }
        }

        if (SdkConfig.isWebSocketConnectedToCloud) {
            webSocketClient.mWebSocket?.sendText(jsonMsg)
            MyfoxLog.d("WebSocketClient", "Message sent: $jsonMsg")
        }
        else{
            MyfoxLog.e("WebSocketClient", "Message cannot be sent: $jsonMsg")
        }
    }

    override fun accept(any: Any) {
        // Anything that is not a WsMsg fails this cast with ClassCastException.
        send(any as WsMsg)
    }

}
