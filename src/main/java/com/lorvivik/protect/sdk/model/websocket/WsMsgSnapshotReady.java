/*
 * Message for key snapshotready, exposing one read-only snapshot URL that starts as an empty
 * string.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgSnapshotReady extends WsMsg {

    public static final String KEY = "snapshotready";

    private String snapshot_url = "";

    public String getSnapshotUrl() {
        return snapshot_url;
    }
}
