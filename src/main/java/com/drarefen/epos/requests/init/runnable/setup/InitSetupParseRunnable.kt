/*
 * Parse step tied to the Setup mask; processTask hands the response bytes and headers as they are
 * to the parser manager's processSetup.
 */
package com.drarefen.epos.requests.init.runnable.setup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitSetupParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.Setup, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processSetup(content, headers)
    }
}
