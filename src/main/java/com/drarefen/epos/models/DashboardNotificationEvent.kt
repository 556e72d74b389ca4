/*
 * Fills the inherited entry fields and its own level from JSON, taking the label from the "text"
 * key.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class DashboardNotificationEvent(jsonObject: JSONObject) : DashBoardEntry() {
    var level: String = ""

    init {
        id = jsonObject.optString("id")
        level = jsonObject.optString("level")
        label = jsonObject.optString("text")
        time = jsonObject.optLong("eventTime")
    }
}
