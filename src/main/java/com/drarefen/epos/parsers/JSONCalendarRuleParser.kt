/*
 * Sorts a response into three lists of calendar rules (weekly, specific-day and daily) according
 * to which nested object each element carries. The response may be an object with a
 * "calendarRuleList" array, a bare array, or a single object treated as a one-element list.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import java.io.InputStream
import org.json.JSONArray

class JSONCalendarRuleParser : JSONDefaultParser() {
    companion object {
        val TAG = "JSONCalendarRuleParser"
    }

    val parsedCalendarWeeklyRule: ArrayList<CalendarRuleWeekly> = arrayListOf()
    val parsedCalendarSpecificDayRule: ArrayList<CalendarRuleSpecificDay> = arrayListOf()
    val parsedCalendarDailyRule: ArrayList<CalendarRuleDaily> = arrayListOf()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        // The elvis on the whole if-expression returns true when the chosen array is null, for
        // example when "calendarRuleList" holds something other than an array.
        val jsonResponse = if (mResponseObject == null) {
            mResponseArray
        } else if (mResponseObject!!.has("calendarRuleList")) {
            mResponseObject!!.optJSONArray("calendarRuleList")
        } else {
            val tempArray = JSONArray()
            tempArray.put(mResponseObject)
            tempArray
        } ?: return true
        val length = jsonResponse.length()
        for (i in 0 until length) {
            // The elvis chain picks one rule type per element. A weekly rule wins, because add
            // returns a non-null true that stops the chain. The specific-day key is tried only if
            // the weekly key is absent, and the daily key after that. So an element carrying both
            // a weekly and a daily rule adds only the weekly one.
            jsonResponse.optJSONObject(i).optJSONObject("weeklyCalendarRule")?.let {
                val weeklyRuleTemp = CalendarRuleWeekly(it)
                parsedCalendarWeeklyRule.add(weeklyRuleTemp)
            } ?: jsonResponse.optJSONObject(i).optJSONObject("specificDayCalendarRule")?.let {
                val specificDayRuleTemp = CalendarRuleSpecificDay(it)
                parsedCalendarSpecificDayRule.add(specificDayRuleTemp)
            } ?: jsonResponse.optJSONObject(i).optJSONObject("dailyCalendarRule")?.let {
                val dailyRuleTemp = CalendarRuleDaily(it)
                parsedCalendarDailyRule.add(dailyRuleTemp)
            }
        }
        return true
    }
}
