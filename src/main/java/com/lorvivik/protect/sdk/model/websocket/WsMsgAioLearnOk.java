/*
 * Websocket message under KEY carrying a type and a mac; both fields start as empty strings, not
 * null.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgAioLearnOk extends WsMsg {

    public static final String KEY = "device.install.buzzAio.confirmedByAio";

    private String type = "";
    private String mac = "";

    public String getMac() {
        return mac;
    }

    public String getType() { return type; }
}
