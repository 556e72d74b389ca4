/*
 * Parse step for the DuskTime mask; it shares processDawnDuskTime with the DawnTime runnable and
 * differs from it only by passing false instead of true.
 */
package com.drarefen.epos.requests.init.runnable.duskTime

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitDuskTimeParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.DuskTime, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processDawnDuskTime(content, headers, false)
    }
}
