/*
 * Models a device event, read from JSON, as a dashboard entry.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceEvent(
        val deviceUrl: String?,
        val type: String?,
        val subType: String?
):DashBoardEntry(){

    constructor(json: JSONObject) : this(
            deviceUrl = json.optString("deviceURL"),
            type = json.optString("type"),
            subType = json.optString("subType")
    ) {
        // id and time are set on the dashboard entry after construction; a missing "eventTime"
        // yields 0.
        id = json.optString("id")
        time = json.optLong("eventTime")
    }

}
