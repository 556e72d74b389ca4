/*
 * Message for key videoexportready, exposing one read-only export download URL that starts as an
 * empty string.
 */
package com.lorvivik.protect.sdk.model.websocket;

public class WsMsgVideoDownloadReady extends WsMsg {

    public static final String KEY = "videoexportready";

    private String export_download_url = "";

    public String getExportDownloadUrl() {
        return export_download_url;
    }
}
