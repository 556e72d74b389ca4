/*
 * Parse step tied to the CalendarRule mask; processTask passes the response bytes and headers as
 * received to the parser manager's processCalendarDayRules.
 */
package com.drarefen.epos.requests.init.runnable.calendarRule

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitCalendarRuleParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.CalendarRule, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processCalendarDayRules(content, headers)
    }
}
