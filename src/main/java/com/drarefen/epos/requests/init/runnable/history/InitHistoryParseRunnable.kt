/*
 * Parse step for the History mask; processTask passes the response bytes and headers unchanged to
 * the InitParserManager singleton's processHistory.
 */
package com.drarefen.epos.requests.init.runnable.history

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitHistoryParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.History, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processHistory(content, headers)
    }
}
