/*
 * Models execution events as a sealed hierarchy: each subclass has a secondary constructor that
 * reads its fields from a JSONObject. Missing keys fall back to org.json defaults, which are empty
 * strings for optString and zero for optInt and optLong. Nested arrays of actions and failed
 * commands go through parseList, which builds each element reflectively. Because the class is
 * sealed, a when over ExecutionEvent can cover Registered, StateChanged and HistoryDeleted
 * exhaustively.
 */
package com.drarefen.epos.events

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.FailedCommand
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adds setupOID to the base Event fields; every subclass passes it through unchanged.
 */
sealed class ExecutionEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(timestamp, name) {
    
    class Registered(
        timestamp: Long,
        name: String,
        setupOID: String,
        val execId: String,
        val label: String,
        val metadata: String,
        val type: Int,
        val subType: Int,
        val triggerId: String,
        val actionGroupOID: String,
        val actions: List<Action>,
        val externalId: String
    ) : ExecutionEvent(timestamp, name, setupOID) {
        /**
         * A missing or non-array actions key gives an empty list instead of failing, and type and
         * subType default to 0.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            execId = json.optString("execId"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
            type = json.optInt("type"),
            subType = json.optInt("subType"),
            triggerId = json.optString("triggerId"),
            actionGroupOID = json.optString("actionGroupOID"),
            actions = parseList(json.optJSONArray("actions")),
            externalId = json.optString("externalId")
        )
    }
    
    class StateChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        val execId: String,
        val newState: EPExecutionState,
        val ownerKey: String,
        val type: Int,
        val subType: Int,
        val oldState: EPExecutionState,
        val timeToNextState: Int,
        val failedCommands: List<FailedCommand>,
        val failureTypeCode: Int,
        val failureType: String
    ) : ExecutionEvent(timestamp, name, setupOID) {
        /**
         * Both states go through the same fromString call, so oldState and newState treat missing
         * values alike; timeToNextState and failureTypeCode read as 0 when absent.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            execId = json.optString("execId"),
            newState = EPExecutionState.fromString(json.optString("newState")),
            ownerKey = json.optString("ownerKey"),
            type = json.optInt("type"),
            subType = json.optInt("subType"),
            oldState = EPExecutionState.fromString(json.optString("oldState")),
            timeToNextState = json.optInt("timeToNextState"),
            failedCommands = parseList(json.optJSONArray("failedCommands")),
            failureTypeCode = json.optInt("failureTypeCode"),
            failureType = json.optString("failureType")
        )
    }
    
    class HistoryDeleted(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : ExecutionEvent(timestamp, name, setupOID) {
        /**
         * Reads only the three shared fields and ignores any other keys in the payload.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID")
        )
    }
}

// Builds each element through its JSONObject constructor; yields nothing when the type has no such constructor.
private inline fun <reified T : Any> parseList(array: JSONArray?): List<T> {
    if (array == null) return emptyList()
    // Indices run from 0 to length minus 1, so an empty array gives an empty list, and the
    // constructor lookup repeats for each element.
    return (0 until array.length()).mapNotNull { i ->
        try {
            val constructor = T::class.java.getConstructor(JSONObject::class.java)
            constructor.newInstance(array.optJSONObject(i))
        } catch (e: NoSuchMethodException) {
            null
        }
    }
}
