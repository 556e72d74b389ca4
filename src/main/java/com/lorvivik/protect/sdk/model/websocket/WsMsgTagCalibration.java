/*
 * Message type for key calibration.progress; it adds no fields to WsMsg.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgTagCalibration extends WsMsg {

    public static final String KEY = "calibration.progress";
}
