/*
 * Records a command execution changing state, built from JSON by reading each key into the
 * matching property.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class CommandExecutionStateChangedEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val execId: String,
        val newState: String,
        val deviceURL: String,
        val rank: Int,
        val failureTypeCode: Int,
        val failureType: String
) : Event(timestamp, name) {
    /**
     * rank and failureTypeCode default to 0 and failureType to an empty string when absent, so an
     * absent code cannot be told apart from a code of 0.
     */
    internal constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            execId = json.optString("execId"),
            newState = json.optString("newState"),
            deviceURL = json.optString("deviceURL"),
            rank = json.optInt("rank"),
            failureTypeCode = json.optInt("failureTypeCode"),
            failureType = json.optString("failureType")
    )
}
