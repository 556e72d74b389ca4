/*
 * Parse step tied to the SetupQuota mask; processTask passes the response bytes and headers
 * unchanged to the parser manager's processSetupOptionQuota.
 */
package com.drarefen.epos.requests.init.runnable.setupQuota

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitSetupQuotaParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.SetupQuota, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processSetupOptionQuota(content, headers)
    }
}
