/*
 * Builds a "video.webrtc.answer" message from a forward flag, optional session and site ids, and a
 * WebRtcAnswer.
 */
package com.lorvivik.protect.sdk.model.websocket;

import com.lorvivik.protect.sdk.model.Nullable;
import com.lorvivik.protect.sdk.model.WebRtcAnswer;

public class WsMsgWebRtcAnswer extends WsMsg {

    public static final String KEY = "video.webrtc.answer";

    private Boolean forward;
    private String session_id;

    private WebRtcAnswer answer;

    public WsMsgWebRtcAnswer(
            Boolean forward,
            @Nullable String session_id,
            @Nullable String siteId,
            WebRtcAnswer answer
    ) {
        this.forward = forward;
        this.session_id = session_id;
        // The site id and the fixed key go through the inherited WsMsg setters, so callers never
        // pass the key themselves.
        setSiteId(siteId);
        setKey(KEY);
        this.answer = answer;
    }
}
