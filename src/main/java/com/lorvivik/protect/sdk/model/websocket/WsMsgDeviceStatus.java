/*
 * Models the websocket message keyed "device.status": it turns a JSON payload into an
 * UpdaterDeviceStatus through a Moshi adapter the caller supplies, and it exposes a radio quality
 * percentage.
 */
package com.lorvivik.protect.sdk.model.websocket;

import android.util.Log;

import com.lorvivik.protect.sdk.model.UpdaterDeviceStatus;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

public class WsMsgDeviceStatus extends WsMsg {

    private static final String TAG = "WsMsgDeviceStatus";
    public static final String KEY = "device.status";
    /**
     * Starts at -1 and no code here assigns it.
     */
    private int radio_quality_percent = -1;

    /**
     * If the adapter throws IOException, the error is logged and null is returned, so callers must
     * check the result.
     */
    public UpdaterDeviceStatus createStatusUpdater(String payloadJsonString, JsonAdapter<UpdaterDeviceStatus> updaterDeviceStatusJsonAdapter) {
        UpdaterDeviceStatus result = null;
        try {
            result = updaterDeviceStatusJsonAdapter.fromJson(payloadJsonString);
        } catch (IOException e) {
            Log.e(TAG, "Failed to parse websocket device.status", e);
        }
        return result;
    }

    public int getRadioQualityPercent() {
        return this.radio_quality_percent;
    }
}
