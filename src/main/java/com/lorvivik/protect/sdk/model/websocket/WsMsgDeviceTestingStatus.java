/*
 * Models the websocket message keyed "site.device.testing.status": it parses a JSON payload into
 * an UpdaterDeviceTestingStatus with a caller-supplied Moshi adapter, and it holds a
 * MyfoxDiagnosis.
 */
package com.lorvivik.protect.sdk.model.websocket;

import android.util.Log;

import com.lorvivik.protect.sdk.model.MyfoxDiagnosis;
import com.lorvivik.protect.sdk.model.UpdaterDeviceTestingStatus;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

public class WsMsgDeviceTestingStatus extends WsMsg {
    public static final String KEY = "site.device.testing.status";
    public static final String TAG = "WsMsgDeviceTestingStatus";
    /**
     * Starts null and no code here assigns it, so getDiagnosis may return null.
     */
    private MyfoxDiagnosis diagnosis = null;

    /**
     * An IOException from the adapter is logged and becomes a null return instead of propagating,
     * so callers must check the result.
     */
    public UpdaterDeviceTestingStatus createDeviceTestingStatusUpdater(String payloadJsonString, JsonAdapter<UpdaterDeviceTestingStatus> updaterDeviceTestingStatusJsonAdapter) {
        UpdaterDeviceTestingStatus result = null;
        try {
            result = updaterDeviceTestingStatusJsonAdapter.fromJson(payloadJsonString);
        } catch (IOException e) {
            Log.e(TAG, "Failed to parse websocket device.testing.status", e);
        }
        return result;
    }

    public MyfoxDiagnosis getDiagnosis() {
        return this.diagnosis;
    }
}
