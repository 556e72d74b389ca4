/*
 * Holds the single execId string read from an execution response's JSON.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TahomaExecutionResponse(
    val execId: String
)
