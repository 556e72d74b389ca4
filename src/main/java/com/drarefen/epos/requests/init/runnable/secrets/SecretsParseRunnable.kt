/*
 * Parse step tied to the Secrets mask; processTask forwards the response bytes and headers
 * unchanged to the InitParserManager singleton's processSecrets.
 */
package com.drarefen.epos.requests.init.runnable.secrets

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class SecretsParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.Secrets, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processSecrets(content, headers)
    }
}
