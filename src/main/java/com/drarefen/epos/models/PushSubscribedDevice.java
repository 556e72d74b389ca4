/*
 * Immutable record read once from JSON. With null JSON, every text field is empty and the creation
 * time is 0. The fcmDevice flag does not come from the JSON; the caller passes it in.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * A phone subscribed to the push notifications of the setup.
 */
public class PushSubscribedDevice {

    private final String oId;
    private final String name;
    private final String model;
    private final String udid;
    private final long createdTime;
    private final boolean fcmDevice;

    public PushSubscribedDevice(JSONObject json, boolean fcmDevice) {
        this.oId = json != null ? json.optString("oid") : "";
        this.name = json != null ? json.optString("name") : "";
        this.model = json != null ? json.optString("model") : "";
        this.udid = json != null ? json.optString("udid") : "";
        // optLong reads "creationTime" and gives 0 when the key is missing or not a number.
        this.createdTime = json != null ? json.optLong("creationTime") : 0;
        this.fcmDevice = fcmDevice;
    }

    public String getOId() {
        return oId;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getUdid() {
        return udid;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isFcmDevice() {
        return fcmDevice;
    }
}
