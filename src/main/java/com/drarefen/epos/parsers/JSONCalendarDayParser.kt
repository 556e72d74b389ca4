/*
 * Turns a response into CalendarDay objects and accepts three shapes: an object holding a
 * "calendarDayList" array, a bare top-level array, or a single object treated as one day. Elements
 * that aren't objects are skipped. Days build up in parsedList, and getCalendarDays hands out that
 * same mutable list.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CalendarDay
import java.io.InputStream
import org.json.JSONArray

class JSONCalendarDayParser: JSONDefaultParser() {
    private val parsedList: ArrayList<CalendarDay> = arrayListOf()

    fun getCalendarDays(): MutableList<CalendarDay>  {
        return parsedList
    }

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        // A lone object without the list key is wrapped in a one-element array, so the loop below
        // handles it like a list.
        val jsonResponse = if (mResponseObject?.has("calendarDayList") == true) {
            mResponseObject!!.optJSONArray("calendarDayList")
        } else if(mResponseObject == null) {
            mResponseArray
        } else {
            val tempArray = JSONArray()
            tempArray.put(mResponseObject)
            tempArray
        }

        if (jsonResponse == null) {
            return true
        }

        val length = jsonResponse.length()
        for (i in 0 until length) {
            val row = jsonResponse.optJSONObject(i) ?: continue

            val tempDay = CalendarDay(row)
            parsedList.add(tempDay)
        }

        return true
    }
}
