/*
 * Parse step tied to the Gateways mask; processTask hands the response bytes and headers as they
 * are to the parser manager's processGateways.
 */
package com.drarefen.epos.requests.init.runnable.gateway

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitGatewayParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.Gateways, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processGateways(content, headers)
    }
}
