/*
 * Holds one ICE candidate in three final fields set only by the constructor. The SDP text is
 * serialized under the key candidate, not sdp.
 */
package com.lorvivik.protect.sdk.model;

import com.squareup.moshi.Json;

/**
 * Local ICE candidate forwarded to the camera.
 */
public class WebRtcCandidate {
    @Json(name = "candidate")
    private final String sdp;
    private final String sdpMid;
    private final int sdpMLineIndex;

    public WebRtcCandidate(String sdp, String sdpMid, int sdpMLineIndex) {
        this.sdp = sdp;
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
    }
}
