/*
 * Parse step for the SetupOption mask; processTask forwards the response bytes and headers
 * unchanged to the InitParserManager singleton's processSetupOption.
 */
package com.drarefen.epos.requests.init.runnable.setupOption

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitSetupOptionParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.SetupOption, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processSetupOption(content, headers)
    }
}
