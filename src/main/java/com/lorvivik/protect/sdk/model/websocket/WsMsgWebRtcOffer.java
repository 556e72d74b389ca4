/*
 * Models a "video.webrtc.offer" message whose offer field holds JSON text rather than a parsed
 * object. getSdp decodes that text with the shared Moshi instance on every call and extracts the
 * SDP from it.
 */
package com.lorvivik.protect.sdk.model.websocket;

import android.util.Log;

import com.lorvivik.protect.sdk.SdkConfig;
import com.lorvivik.protect.sdk.model.WebRtcOffer;

public class WsMsgWebRtcOffer extends WsMsg {

    public static final String KEY = "video.webrtc.offer";
    private static final String TAG = "WsMsgWebRtcOffer";

    private String session_id;
    private String offer;

    public WsMsgWebRtcOffer() {
        session_id = "";
        offer = "";
    }

    /**
     * Parses the offer JSON and returns its SDP, or an empty string if it cannot be decoded.
     */
    public String getSdp() {
        try {
            WebRtcOffer webRtcOffer = SdkConfig.MOSHI.adapter(WebRtcOffer.class)
                    .fromJson(this.offer);
            // A JSON null makes fromJson return null; the NullPointerException that follows is
            // caught below like any parse error, so the method returns "".
            return webRtcOffer.getSdp();
        } catch (Exception e) {
            Log.e(TAG, "WebRTC - Cannot decode json from offer");
        }
        return "";
    }

    public String getSessionId() {
        return session_id;
    }
}
