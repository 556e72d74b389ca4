/*
 * Models calendar-rule change events read from JSON objects. A sealed base holds the setup and
 * rule identifiers shared by every variant, and each nested subclass adds its own payload plus a
 * JSON constructor that maps keys onto properties. Created and Updated carry the same twenty-two
 * fields and parse them the same way, so a field added to one must be added to the other. Deleted
 * carries only the shared identifiers.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Being sealed, every subclass is declared in this file, so a `when` over a CalendarRuleEvent can
 * cover Created, Updated and Deleted exhaustively; timestamp and name are passed straight through
 * to Event.
 */
sealed class CalendarRuleEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val calendarRuleOID: String
) : Event(timestamp, name) {
    /**
     * Start and end are split into separate day, month, year, hour and minute integers rather than
     * one date value, so callers must assemble them. No range checks are applied, so a day of 0 or
     * an hour of 25 passes through as given.
     */
    class Created(
            timestamp: Long,
            name: String,
            setupOID: String,
            calendarRuleOID: String,
            val calendarRuleID: String,
            val type: String,
            val priority: Int,
            val calendarDayOID: String,
            val dayType: String,
            val metadata: String,
            val finalRule: Boolean,
            val randomTimeRange: Int,
            val startDay: Int,
            val startMonth: Int,
            val startYear: Int,
            val startTimeHours: Int,
            val startTimeMinutes: Int,
            val endDay: Int,
            val endMonth: Int,
            val endYear: Int,
            val endTimesHours: Int,
            val endTimesMinutes: Int
    ) : CalendarRuleEvent(timestamp, name, setupOID, calendarRuleOID) {
        /**
         * Each opt call returns a default instead of throwing on a missing key: an empty string
         * for text, 0 for numbers and false for finalRule, so an absent priority reads the same as
         * a real priority of 0. JSON keys do not all match property names: calendarRuleID comes
         * from "calendarRuleId", and endTimesHours and endTimesMinutes come from "endTimeHours"
         * and "endTimeMinutes".
         */
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                calendarRuleOID = json.optString("calendarRuleOID"),
                calendarRuleID = json.optString("calendarRuleId"),
                type = json.optString("type"),
                priority = json.optInt("priority"),
                calendarDayOID = json.optString("calendarDayOID"),
                dayType = json.optString("dayType"),
                metadata = json.optString("metadata"),
                finalRule = json.optBoolean("finalRule"),
                randomTimeRange = json.optInt("randomTimeRange"),
                startDay = json.optInt("startDay"),
                startMonth = json.optInt("startMonth"),
                startYear = json.optInt("startYear"),
                startTimeHours = json.optInt("startTimeHours"),
                startTimeMinutes = json.optInt("startTimeMinutes"),
                endDay = json.optInt("endDay"),
                endMonth = json.optInt("endMonth"),
                endYear = json.optInt("endYear"),
                endTimesHours = json.optInt("endTimeHours"),
                endTimesMinutes = json.optInt("endTimeMinutes")
        )
    }

    class Updated(
            timestamp: Long,
            name: String,
            setupOID: String,
            calendarRuleOID: String,
            val calendarRuleID: String,
            val type: String,
            val priority: Int,
            val calendarDayOID: String,
            val dayType: String,
            val metadata: String,
            val finalRule: Boolean,
            val randomTimeRange: Int,
            val startDay: Int,
            val startMonth: Int,
            val startYear: Int,
            val startTimeHours: Int,
            val startTimeMinutes: Int,
            val endDay: Int,
            val endMonth: Int,
            val endYear: Int,
            val endTimesHours: Int,
            val endTimesMinutes: Int
    ) : CalendarRuleEvent(timestamp, name, setupOID, calendarRuleOID) {
        /**
         * Parses the same keys with the same defaults as Created's JSON constructor, including the
         * "calendarRuleId", "endTimeHours" and "endTimeMinutes" spellings, so the two must be kept
         * in step.
         */
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                calendarRuleOID = json.optString("calendarRuleOID"),
                calendarRuleID = json.optString("calendarRuleId"),
                type = json.optString("type"),
                priority = json.optInt("priority"),
                calendarDayOID = json.optString("calendarDayOID"),
                dayType = json.optString("dayType"),
                metadata = json.optString("metadata"),
                finalRule = json.optBoolean("finalRule"),
                randomTimeRange = json.optInt("randomTimeRange"),
                startDay = json.optInt("startDay"),
                startMonth = json.optInt("startMonth"),
                startYear = json.optInt("startYear"),
                startTimeHours = json.optInt("startTimeHours"),
                startTimeMinutes = json.optInt("startTimeMinutes"),
                endDay = json.optInt("endDay"),
                endMonth = json.optInt("endMonth"),
                endYear = json.optInt("endYear"),
                endTimesHours = json.optInt("endTimeHours"),
                endTimesMinutes = json.optInt("endTimeMinutes")
        )
    }

    class Deleted(
            timestamp: Long,
            name: String,
            setupOID: String,
            calendarRuleOID: String
    ) : CalendarRuleEvent(timestamp, name, setupOID, calendarRuleOID) {
        /**
         * Only the four shared keys are read; any rule details present in the JSON are ignored.
         */
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                calendarRuleOID = json.optString("calendarRuleOID")
        )
    }
}
