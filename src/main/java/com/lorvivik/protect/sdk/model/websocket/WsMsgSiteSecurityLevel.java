/*
 * Message for key security.level.change; its one field, the new security level, starts as an empty
 * string and has no setter.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgSiteSecurityLevel extends WsMsg {

    public static final String KEY = "security.level.change";

    private String security_level = "";

    public String getSecurityLevel() {
        return security_level;
    }
}
