/*
 * Holds one command from an execution history: device URL, failure type, command name and optional
 * detailed status, usually read from JSON. Parameters are not parsed from that JSON; callers
 * append them with addParameter and read them through parameters.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Represents the HistoryCommand class used in the history execution class
 */
data class HistoryCommand(
    val deviceUrl: String,
    val failureType: String,
    val command: String,
    val detailedStatus: HistoryDetailedStatus? = null) {

    /**
     * Kept outside the primary constructor, so the data class equals, hashCode, toString and copy
     * ignore parameters, and a copy starts with none.
     */
    private val _parameters: MutableList<HistoryCommandParameter> = ArrayList()
    /**
     * Each read returns a new copy, so callers cannot change the internal list.
     */
    val parameters: List<HistoryCommandParameter>
        get() = _parameters.toList()

    /**
     * Missing string keys become empty strings, and detailedStatus stays null unless that key
     * holds a JSON object.
     */
    constructor(jsonObject: JSONObject): this(
        jsonObject.optString("deviceURL"),
        jsonObject.optString("failureType"),
        jsonObject.optString("command"),
        jsonObject.optJSONObject("detailedStatus")?.let { HistoryDetailedStatus(it) }
    )

    companion object {
        //values of failureType field
        const val FAILURE_NO_FAILURE = "NO_FAILURE"
        const val FAILURE_CANCELED = "CANCELLED"
        const val FAILURE_CMD_CANCELLED = "CMDCANCELLED"
        const val FAILURE_SENSOR_MAINTENANCE_REQUIRED = "SENSOR_MAINTENANCE_REQUIRED"
        const val FAILURE_PRIORITY_LOCK__WIND = "PRIORITY_LOCK__WIND"
        const val FAILURE_PRIORITY_LOCK__DEAD_SENSOR = "PRIORITY_LOCK__DEAD_SENSOR"
        const val FAILURE_PRIORITY_LOCK__WIND_FORCING_UNAVAILABLE =
            "PRIORITY_LOCK__WIND_FORCING_UNAVAILABLE"
        const val FAILURE_PRIORITY_LOCK__WIND_FORCING_AVAILABLE =
            "PRIORITY_LOCK__WIND_FORCING_AVAILABLE"
        const val FAILURE_PRIORITY_LOCK__USER = "PRIORITY_LOCK__USER"
        const val FAILURE_PRIORITY_LOCK__LOCAL_USER = "PRIORITY_LOCK__LOCAL_USER"
        const val FAILURE_PRIORITY_LOCK__NO_SECURITY_DEVICE = "PRIORITY_LOCK__NO_SECURITY_DEVICE"
        const val FAILURE_DEAD_SENSOR = "DEAD_SENSOR"
    }

    //Adds a new parameter to the list of parameters
    fun addParameter(param: HistoryCommandParameter) {
        _parameters.add(param)
    }
}
