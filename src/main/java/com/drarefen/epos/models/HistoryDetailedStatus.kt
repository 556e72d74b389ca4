/*
 * Holds a detailed status key, message and error flag, read from JSON with empty or false
 * defaults.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class HistoryDetailedStatus(
    val key: String,
    val message: String,
    val error: Boolean) {

    constructor(jsonObject: JSONObject): this(
        jsonObject.optString("key"),
        jsonObject.optString("message"),
        jsonObject.optBoolean("error")
    )
}
