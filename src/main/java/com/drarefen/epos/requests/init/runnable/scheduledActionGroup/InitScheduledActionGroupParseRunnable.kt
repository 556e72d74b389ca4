/*
 * Parse step for the ScheduledActionGroup mask; processTask passes the response bytes and headers
 * unchanged to the parser manager's processScheduleAction.
 */
package com.drarefen.epos.requests.init.runnable.scheduledActionGroup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitScheduledActionGroupParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.ScheduledActionGroup, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processScheduleAction(content, headers)
    }
}
