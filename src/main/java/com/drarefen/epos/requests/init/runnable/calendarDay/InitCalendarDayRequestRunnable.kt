/*
 * Request step for the CalendarDay mask, constructible only within this module; processTask calls
 * EPCalendarRequest.getCalendarDays and returns its integer result unchanged.
 */
package com.drarefen.epos.requests.init.runnable.calendarDay

import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitCalendarDayRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.CalendarDay) {
    override fun processTask(): Int {
        return EPCalendarRequest.getCalendarDays()
    }
}
