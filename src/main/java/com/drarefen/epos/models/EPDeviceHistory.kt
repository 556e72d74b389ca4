/*
 * Extends the base history record with a device URL, value and sub-type, built directly or from
 * JSON.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPDeviceHistory(
    eventTime: Long,
    id: String,
    type: String,
    val deviceUrl: String,
    val value: String,
    val subType: String
) : EPHistory(eventTime, id, type) {
    /**
     * Reads the key "deviceURL", not "deviceUrl".
     */
    constructor(json: JSONObject) : this(
        json.optLong("eventTime"),
        json.optString("id"),
        json.optString("type"),
        json.optString("deviceURL"),
        json.optString("value"),
        json.optString("subType"),
    )
}
