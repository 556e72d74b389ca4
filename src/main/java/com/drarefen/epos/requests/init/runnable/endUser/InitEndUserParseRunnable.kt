/*
 * Parse step tied to the EndUser mask; processTask forwards the response bytes and headers,
 * untouched, to the parser manager's processEndUser.
 */
package com.drarefen.epos.requests.init.runnable.endUser

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitEndUserParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.EndUser, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processEndUser(content, headers)
    }
}
