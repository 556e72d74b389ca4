/*
 * Parse step tied to the ConditionGroup mask; processTask hands the response bytes and headers
 * unchanged to the InitParserManager singleton's processConditionGroups.
 */
package com.drarefen.epos.requests.init.runnable.conditionGroup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitConditionGroupParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.ConditionGroup, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processConditionGroups(content, headers)
    }
}
