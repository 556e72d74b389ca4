/*
 * Websocket message identified by KEY, with no fields beyond its parent's.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgPlugInstallProgress extends WsMsg {

    public static final String KEY = "box.update.progress";
}
