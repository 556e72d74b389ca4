/*
 * Parse step tied to the InteractiveNotificationHistory mask; processTask forwards the response
 * bytes and headers unchanged to the parser manager's processInteractiveNotificationsHistory,
 * separate from the plain notification parser.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitInteractiveNotificationHistoryParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.InteractiveNotificationHistory, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processInteractiveNotificationsHistory(content, headers)
    }
}
