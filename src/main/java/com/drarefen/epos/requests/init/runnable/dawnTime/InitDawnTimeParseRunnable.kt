/*
 * Parse step for the DawnTime mask; it calls the same processDawnDuskTime as the DuskTime
 * runnable, passing true where that one passes false.
 */
package com.drarefen.epos.requests.init.runnable.dawnTime

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitDawnTimeParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.DawnTime, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processDawnDuskTime(content, headers, true)
    }
}
