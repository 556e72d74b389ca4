/*
 * Builds a "video.webrtc.keep_alive" message that holds only a forward flag and optional session
 * and site ids, with no payload; the constructor sets its key.
 */
package com.lorvivik.protect.sdk.model.websocket;

import com.lorvivik.protect.sdk.model.Nullable;

public class WsMsgWebRtcKeepAlive extends WsMsg {

    public static final String KEY = "video.webrtc.keep_alive";
    private Boolean forward;
    private String session_id;

    public WsMsgWebRtcKeepAlive(
            Boolean forward,
            @Nullable String session_id,
            @Nullable String siteId
    ) {
        this.forward = forward;
        this.session_id = session_id;
        setSiteId(siteId);
        setKey(KEY);
    }

}
