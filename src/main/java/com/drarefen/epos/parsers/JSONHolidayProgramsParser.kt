/*
 * Reads a HolidayDay from a state value that holds JSON text. The result is reset at each call, so
 * after a failed parse getHolidayDay returns null.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.HolidayDay
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the holiday day held in a device state value (a JSON object as text).
 */
class JSONHolidayProgramsParser {

    private var holidayDay: HolidayDay? = null

    fun getHolidayDay(): HolidayDay? = holidayDay

    /**
     * @return false when the value is empty or is no JSON object.
     */
    fun parse(value: String?): Boolean {
        holidayDay = null
        if (value.isNullOrEmpty()) return false
        return try {
            // Text that does not form a JSON object throws JSONException, and the result stays
            // null.
            holidayDay = HolidayDay(JSONObject(value))
            true
        } catch (e: JSONException) {
            false
        }
    }
}
