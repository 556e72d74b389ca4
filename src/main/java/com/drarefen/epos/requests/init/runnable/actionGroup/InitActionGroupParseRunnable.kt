/*
 * Parse task for the action group init answer. It passes both the body and the headers to
 * InitParserManager.processActionGroup, unlike the protocol parse tasks, which pass only the body.
 */
package com.drarefen.epos.requests.init.runnable.actionGroup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitActionGroupParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.ActionGroup, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processActionGroup(content, headers)
    }
}
