/*
 * Pairs a day label with the millisecond bounds of the local calendar day that contains timeInDay,
 * computed once using the default time zone.
 */
package com.lorvivik.protect.sdk

import java.util.Calendar
import java.util.Date

class LibraryDailyData(val day: String, timeInDay: Long) {

    // start and end are the first and last second of the day containing timeInDay
    val start: Long
    val end: Long

    init {
        val cal = Calendar.getInstance()
        cal.time = Date(timeInDay)
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        this.start = cal.timeInMillis

        // Milliseconds stay 0 from above, so end is 23:59:59.000 and the day's final 999 ms fall
        // after it.
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        this.end = cal.timeInMillis
    }

    companion object {
        /**
         * Joins the labels in list order with no separator; for example, labels Mo and Tu give
         * MoTu.
         */
        internal fun getDaysString(libraryDailyDataList: List<LibraryDailyData>): String {
            var days = ""
            for (daily in libraryDailyDataList) {
                days += daily.day
            }
            return days
        }
    }

    override fun toString(): String {
        return "$day starts at : ${Date(start)} and ends at : ${Date(end)}\n"
    }
}
