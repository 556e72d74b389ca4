package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * Represents a specific day to be included in the holiday period
 *
 * @param day the day
 * @param month the day's month
 * @param year the day's year
 * @param hour the day's hour
 * @param minute the day's minute
 * @param second the day's second
 * @param isSummertime indicates if this day is in summertime or not
 *
 * @see Holiday
 * @see Sendable
 *
 * @constructor Creates an instance with zero default values
 */
data class HolidayDay(
    /** the day **/
    var day: Int = 0,
    /** the day's month **/
    var month: Int = 0,
    /** the day's year **/
    var year: Int = 0,
    /** the day's hour **/
    var hour: Int = 0,
    /** the day's minute **/
    var minute: Int = 0,
    /** the day's second **/
    var second: Int = 0,
    /** indicates if this day is in summertime or not */
    var isSummertime: Boolean = false) : Sendable {

    /**
     * Creates an instance with the information provided
     * @param jsonObject the information about the holiday day
     */
    constructor(jsonObject: JSONObject): this(
        jsonObject.optInt("day"),
        jsonObject.optInt("month"),
        jsonObject.optInt("year"),
        jsonObject.optInt("hour"),
        jsonObject.optInt("minute"),
        jsonObject.optInt("second"),
        jsonObject.optBoolean("summertime")
    )

    /**
     * @see Sendable.toJSON
     */
    override fun toJSON(): String {
        // All values are numbers or a boolean, so no escaping is needed. Defaults give
        // {"minute":0,"second":0,"month":0,"year":0,"hour":0,"day":0,"summertime":false}.
        var json = "{"
        json += "\"minute\":$minute,"
        json += "\"second\":$second,"
        json += "\"month\":$month,"
        json += "\"year\":$year,"
        json += "\"hour\":$hour,"
        json += "\"day\":$day,"
        // Uses the same "summertime" key that the JSON constructor reads, so the output parses
        // back into an equal instance.
        json += "\"summertime\":$isSummertime"
        json += "}"
        return json
    }
}
