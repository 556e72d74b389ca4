/*
 * RxJava mapping function that ignores whatever it receives and returns a new, empty WsMsg on
 * every call. It holds no state, so the single shared INSTANCE can serve every caller.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.websocket.WsMsg;

import io.reactivex.rxjava3.functions.Function;

public final class EmptyWsMsgMapper implements Function {

    public static final EmptyWsMsgMapper INSTANCE = new EmptyWsMsgMapper();

    @Override
    public final Object apply(Object o) {
        return new WsMsg();
    }

}
