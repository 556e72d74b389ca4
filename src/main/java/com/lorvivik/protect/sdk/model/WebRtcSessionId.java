/*
 * Parsed reply holding a session id, read back through getSessionId.
 */
package com.lorvivik.protect.sdk.model;

public class WebRtcSessionId {
    private String session_id = "";

    public String getSessionId() {
        return session_id;
    }
}
