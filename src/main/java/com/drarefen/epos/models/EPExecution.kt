/*
 * Immutable record of one execution: who started it and when, its action group, state, type and
 * sub-type. It is built directly or parsed from a JSON object whose nested parts go to their own
 * parsers.
 */
package com.drarefen.epos.models

import com.drarefen.epos.enums.EPExecutionState

import java.lang.reflect.InvocationTargetException

import org.json.JSONObject

data class EPExecution(
    val startTime: Long,
    val owner: String,
    val actionGroup: ActionGroup,
    val description: String,
    val id: String,
    val state: EPExecutionState,
    val executionType: String,
    val executionSubType: EPExecutionSubType
) {
    /**
     * Java callers must handle these as checked exceptions; Kotlin callers are not forced to.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    constructor(json: JSONObject) : this(
        json.optLong("startTime"),
        json.optString("owner"),
        ActionGroup(json.optJSONObject("actionGroup")),
        json.optString("description"),
        json.optString("id"),
        EPExecutionState.fromString(json.optString("state")),
        json.optString("executionType"),
        EPExecutionSubType.fromValue(json.optString("executionSubType"))
    )
}
