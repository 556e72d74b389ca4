/*
 * Mutable holder for a weekly schedule slot, filled from a JSON object's "minutesOfDay" and
 * "dayRank" keys.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class CommandScheduleWeeklyTime() {
    var type = TYPE_UNKNOWN
    var minuteOfDay = 0
    var dayRank = 0

    constructor(jsonObject: JSONObject) : this() {
        // optInt gives 0 when the key is missing or not numeric.
        minuteOfDay = jsonObject.optInt("minutesOfDay")
        dayRank = jsonObject.optInt("dayRank")
    }

    companion object {
        const val TYPE_WEEKLY = 1
        const val TYPE_UNKNOWN = -1
    }
}
