/*
 * WebSocket client whose key-based cast returns every incoming message unchanged, whatever the
 * key. All other behaviour comes from WebSocketClientAbstract.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.websocket.WsMsg;

import java.io.IOException;

public class WebSocketClient extends WebSocketClientAbstract {

    @Override
    protected WsMsg castByKeyFlavored(WsMsg msg, String key) throws IOException {
        return msg;
    }
}
