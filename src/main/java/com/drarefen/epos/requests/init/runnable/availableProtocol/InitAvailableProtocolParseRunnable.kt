/*
 * Parse task for the available protocols init answer, run under the AvailableProtocol mask. It
 * passes only the body to InitParserManager.processAvailableProtocols.
 */
package com.drarefen.epos.requests.init.runnable.availableProtocol

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitAvailableProtocolParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.AvailableProtocol, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processAvailableProtocols(content)
    }
}
