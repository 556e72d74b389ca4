/*
 * Lists recorded-file timestamps for a deviceURL in a setup, keeping each timestamp as a string.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asStringList
import org.json.JSONObject

class ListRecordedFilesEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val deviceURL: String,
    val fileTimestamps: List<String>,
) : Event(timestamp, name) {

    /**
     * optJSONArray returns null when fileTimestamps is absent or not an array, and that null
     * becomes the receiver of asStringList.
     */
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("deviceURL"),
        json.optJSONArray("fileTimestamps").asStringList()
    )
}
