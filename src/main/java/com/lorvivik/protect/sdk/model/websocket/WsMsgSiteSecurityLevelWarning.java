/*
 * Message type for key security.level.change.device.warning; it adds no fields to WsMsg.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgSiteSecurityLevelWarning extends WsMsg {

    public static final String KEY = "security.level.change.device.warning";
}
