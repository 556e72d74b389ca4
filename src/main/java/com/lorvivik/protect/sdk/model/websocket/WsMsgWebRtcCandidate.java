/*
 * Builds a "video.webrtc.candidate" message that carries a forward flag, optional session and site
 * ids, and one WebRtcCandidate.
 */
package com.lorvivik.protect.sdk.model.websocket;

import com.lorvivik.protect.sdk.model.Nullable;
import com.lorvivik.protect.sdk.model.WebRtcCandidate;

public class WsMsgWebRtcCandidate extends WsMsg {

    public static final String KEY = "video.webrtc.candidate";

    private Boolean forward;
    private String session_id;

    private WebRtcCandidate candidate;

    public WsMsgWebRtcCandidate(
            Boolean forward,
            @Nullable String session_id,
            @Nullable String siteId,
            WebRtcCandidate candidate
    ) {
        this.forward = forward;
        this.session_id = session_id;
        // The inherited setters take the site id and this class's fixed key; per their
        // annotations, session_id and siteId may be null.
        setSiteId(siteId);
        setKey(KEY);
        this.candidate = candidate;
    }
}
