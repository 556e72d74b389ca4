/*
 * Parse step for the Trigger mask; processTask hands the response bytes and headers unchanged to
 * the parser manager's processSetupTrigger.
 */
package com.drarefen.epos.requests.init.runnable.trigger

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitTriggerParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.Trigger, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processSetupTrigger(content, headers)
    }
}
