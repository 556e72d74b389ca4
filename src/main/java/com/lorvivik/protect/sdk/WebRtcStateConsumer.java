/*
 * Reacts to WebSocket service state changes for one WebRTC stream: every state is logged, and only
 * CONNECTED triggers WebRtcManager.startStreamRequest with the session, site and device ids
 * captured at construction.
 */
package com.lorvivik.protect.sdk;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

public final class WebRtcStateConsumer implements Consumer<WSServiceState> {

    public final WebRtcManager webRtcManager;
    public final String siteId;
    public final String deviceId;
    public final String sessionId;

    public WebRtcStateConsumer(WebRtcManager webRtcManager, String siteId, String deviceId, String sessionId) {
        this.webRtcManager = webRtcManager;
        this.siteId = siteId;
        this.deviceId = deviceId;
        this.sessionId = sessionId;

    }

    @Override
    public void accept(WSServiceState wsServiceState) {
        Log.d(WebRtcManager.TAG, "WebRtc - service state changed " + wsServiceState);
        if (wsServiceState == WSServiceState.CONNECTED) {
            // Each CONNECTED emission sends a new request, so a reconnection starts the stream
            // again.
            webRtcManager.startStreamRequest(this.sessionId, siteId, deviceId);
        }
    }
}
