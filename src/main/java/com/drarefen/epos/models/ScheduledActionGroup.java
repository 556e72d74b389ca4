/*
 * Holds one scheduled run of an action group, built either from explicit values or from a server
 * JSON object, and orders instances by UTC time so that a sorted list puts the soonest run first.
 * The JSON constructor gives every field a fallback when its key is missing.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * An action group scheduled to run at a given time (a delayed execution or a weekly planning).
 * Scheduled action groups sort by time, earliest first.
 */
public class ScheduledActionGroup implements Comparable<ScheduledActionGroup> {

    private String actionGroupOID;
    private String label;
    private String executionType;
    private String executionSubType;
    private long utcTime;
    /**
     * Starts empty, so an object built by the value constructor has a non-null trigger id until
     * setTriggerId is called.
     */
    private String triggerId = "";

    public ScheduledActionGroup(String actionGroupOID, String label, String executionType,
                                String executionSubType, long utcTime) {
        this.actionGroupOID = actionGroupOID;
        this.label = label;
        this.executionType = executionType;
        this.executionSubType = executionSubType;
        this.utcTime = utcTime;
    }

    /**
     * Reads a scheduled execution of the server: its id is the trigger id, the action group comes
     * from "actionGroupOID" or the nested "actionGroup" object.
     */
    public ScheduledActionGroup(JSONObject json) {
        JSONObject actionGroup = json.optJSONObject("actionGroup");
        // Prefers "id". The inner optString is evaluated first and gives "triggerId", or an empty
        // string when both keys are missing.
        this.triggerId = json.optString("id", json.optString("triggerId"));
        // A top-level "actionGroupOID" wins over the nested object's "oid". With neither, the id
        // is empty.
        this.actionGroupOID = json.optString("actionGroupOID",
                actionGroup != null ? actionGroup.optString("oid") : "");
        this.label = json.optString("label",
                actionGroup != null ? actionGroup.optString("label") : "");
        this.executionType = json.optString("executionType");
        this.executionSubType = json.optString("executionSubType");
        // A missing "time" gives 0, which sorts before any real time.
        this.utcTime = json.optLong("time");
    }

    public String getActionGroupOID() {
        return actionGroupOID;
    }

    public String getLabel() {
        return label;
    }

    public String getExecutionType() {
        return executionType;
    }

    public String getExecutionSubType() {
        return executionSubType;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    @Override
    public int compareTo(ScheduledActionGroup other) {
        // Uses Long.compare rather than subtraction, so far-apart times cannot overflow the int
        // result. For times 1000 and 2000 it returns a negative value, which puts 1000 first.
        return Long.compare(utcTime, other.utcTime);
    }
}
