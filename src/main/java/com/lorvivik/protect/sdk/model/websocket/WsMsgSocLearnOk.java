/*
 * Holds the type and mac strings of a confirmation message that arrives under either the V1 or the
 * V2 key; both fields start as empty strings rather than null.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgSocLearnOk extends WsMsg {

    public static final String KEY_SOC_V1 = "device.install.buzzSoc.confirmedBySoc";

    public static final String KEY_SOC_V2 = "device.install.buzzSoc.confirmedBySocV2";

    private String type = "";
    private String mac = "";

    public String getMac() {
        return mac;
    }

    public String getType() { return type; }
}
