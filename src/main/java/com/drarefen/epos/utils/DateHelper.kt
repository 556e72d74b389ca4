/*
 * Gets a month's length from a Calendar set to just that year and month.
 */
package com.drarefen.epos.utils

import java.util.Calendar

object DateHelper {

    /**
     * @param month the month, 0 for January (as [Calendar.MONTH])
     * @return the number of days of the month in that year
     */
    @JvmStatic
    fun getMaxNumberOfDayInMonth(month: Int, year: Int): Int {
        val calendar = Calendar.getInstance()
        // If today were the 31st, skipping this would roll February into March and return 31.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
