/*
 * Instances are built through getFromJSON, which reads the device URL and the failure type.
 * optString gives an empty string for a missing key, so these fields are null only when no JSON
 * was given. The failure name is never read from the JSON and is set only by its setter.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * A command of an execution that failed, as an execution event reports it.
 */
public class FailedCommand {

    private String deviceUrl;
    private String failureType;
    private String failureName;

    public static FailedCommand getFromJSON(JSONObject json) {
        FailedCommand failedCommand = new FailedCommand();
        if (json != null) {
            failedCommand.deviceUrl = json.optString("deviceURL");
            failedCommand.failureType = json.optString("failureType");
        }
        return failedCommand;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getFailureType() {
        return failureType;
    }

    public void setFailureName(String failureName) {
        this.failureName = failureName;
    }
}
