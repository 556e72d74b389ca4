/*
 * Immutable candidate read from JSON; when the JSON is null, every text field falls back to an
 * empty string.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * A device found by an OpenDoors discovery that can be created on the gateway.
 */
public class OpenDoorsDeviceCandidate {

    private final String deviceAddress;
    private final String deviceType;
    private final String deviceLabel;
    private final String gatewayId;

    public OpenDoorsDeviceCandidate(JSONObject json) {
        // The one-argument form reads the gateway id from the JSON itself, while the two-argument
        // form lets the caller supply it.
        this(json, json != null ? json.optString("gatewayId") : "");
    }

    public OpenDoorsDeviceCandidate(JSONObject json, String gatewayId) {
        this.deviceAddress = json != null ? json.optString("deviceAddress") : "";
        this.deviceType = json != null ? json.optString("deviceType") : "";
        // The label prefers "deviceLabel" and falls back to "label"; for example, JSON with only
        // label "Door" gives "Door".
        this.deviceLabel = json != null ? json.optString("deviceLabel", json.optString("label")) : "";
        this.gatewayId = gatewayId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceLabel() {
        return deviceLabel;
    }

    public String getGatewayId() {
        return gatewayId;
    }
}
