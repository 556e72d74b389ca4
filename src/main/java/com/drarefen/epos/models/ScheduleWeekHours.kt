/*
 * Holds a weekly time window as start and stop minutes plus a day mask, and serializes it through
 * Sendable. It can be built empty, from explicit values, or from JSON via optInt, where absent
 * keys read as 0.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject

class ScheduleWeekHours : Sendable {
    var startMinutes = 0
    var stopMinutes = 0
    var dayMask = 0

    // ---------------------------------------------
    // Constructors
    // ---------------------------------------------
    constructor() { }

    constructor(jsonObject: JSONObject) {
        startMinutes = jsonObject.optInt("startMinutes")
        stopMinutes = jsonObject.optInt("stopMinutes")
        dayMask = jsonObject.optInt("dayMask")
    }

    constructor(startMinutes: Int, stopMinutes: Int, dayMask: Int) {
        this.startMinutes = startMinutes
        this.stopMinutes = stopMinutes
        this.dayMask = dayMask
    }

    /**
     * Builds a keyed member beginning with "weekHours": rather than a standalone object, so the
     * text is only valid JSON once it is placed inside an enclosing object.
     */
    override fun toJSON() : String {
        return StringBuffer(" \"weekHours\": {\n")
            .append(JSONUtils.formatParam("startMinutes", startMinutes, true))
            .append(JSONUtils.formatParam("stopMinutes", stopMinutes, true))
            .append(JSONUtils.formatParam("dayMask", dayMask, false))
            .append(" }")
            .toString()
    }
}
