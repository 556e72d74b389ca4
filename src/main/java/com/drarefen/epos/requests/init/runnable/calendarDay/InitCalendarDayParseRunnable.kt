/*
 * Parse step tied to the CalendarDay mask; processTask hands the response bytes and headers
 * unchanged to the InitParserManager singleton's processCalendarDayList.
 */
package com.drarefen.epos.requests.init.runnable.calendarDay

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitCalendarDayParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.CalendarDay, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processCalendarDayList(content, headers)
    }
}
