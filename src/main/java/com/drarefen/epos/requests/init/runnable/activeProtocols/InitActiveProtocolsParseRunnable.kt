/*
 * Parse task for the active protocols init answer, run under the ActiveProtocols mask. It passes
 * only the body to InitParserManager.processActiveProtocols.
 */
package com.drarefen.epos.requests.init.runnable.activeProtocols

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitActiveProtocolsParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.ActiveProtocols, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processActiveProtocols(content)
    }
}
