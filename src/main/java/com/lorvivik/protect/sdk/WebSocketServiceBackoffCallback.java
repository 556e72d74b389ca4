package com.lorvivik.protect.sdk;

// Resets the reconnect delay on success and doubles it on each connection error.
public final class WebSocketServiceBackoffCallback implements WebSocketClientAbstract.ConnectionCallback {

    public final WebSocketService service;

    public WebSocketServiceBackoffCallback(WebSocketService service) {
        this.service = service;
    }

    @Override
    public final void onConnectionSuccess() {
        this.service.reconnectDelay = 1000;
    }

    @Override
    public final void onConnectionError() {
        // Starting from 1000, successive errors give 2000, then 4000. No cap is applied here.
        this.service.reconnectDelay = this.service.reconnectDelay * 2;
    }

}
