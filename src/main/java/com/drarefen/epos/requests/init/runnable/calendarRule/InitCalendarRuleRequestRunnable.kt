/*
 * Request step for the CalendarRule mask, constructible only inside this module; processTask calls
 * EPCalendarRequest.getCalendarRules and hands back its integer result as is.
 */
package com.drarefen.epos.requests.init.runnable.calendarRule

import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitCalendarRuleRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.CalendarRule) {
    override fun processTask(): Int {
        return EPCalendarRequest.getCalendarRules()
    }
}
