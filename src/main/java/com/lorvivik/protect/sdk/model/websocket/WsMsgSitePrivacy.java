/*
 * Websocket message carrying the site privacy state as a string, which isActive reduces to a
 * boolean.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgSitePrivacy extends WsMsg {

    public static final String KEY = "site.privacy";

    private static final String STATE_ACTIVE = "active";

    private String state = "";

    public boolean isActive() {
        // True only when state equals "active" exactly; "inactive", "Active" or the empty default
        // all give false.
        return STATE_ACTIVE.equals(state);
    }

    /**
     * Builds the message the websocket would have sent for the given privacy state.
     */
    public static WsMsgSitePrivacy newInstance(boolean active) {
        WsMsgSitePrivacy message = new WsMsgSitePrivacy();
        message.setKey(KEY);
        // Writes one of the two strings isActive understands, so newInstance(x).isActive() returns
        // x.
        message.state = active ? STATE_ACTIVE : "inactive";
        return message;
    }
}
