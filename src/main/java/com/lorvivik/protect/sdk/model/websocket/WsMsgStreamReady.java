/*
 * Message for key video.stream.ready, exposing one read-only stream URL that starts as an empty
 * string.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgStreamReady extends WsMsg {

    public static final String KEY = "video.stream.ready";

    private String stream_url = "";

    public String getStreamUrl() {
        return stream_url;
    }
}
