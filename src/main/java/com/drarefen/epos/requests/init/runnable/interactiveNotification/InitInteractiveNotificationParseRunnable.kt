/*
 * Parse step tied to the InteractiveNotification mask; processTask hands the response bytes and
 * headers, unchanged, to the parser manager's processInteractiveNotifications for decoding.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotification

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitInteractiveNotificationParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.InteractiveNotification, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processInteractiveNotifications(content, headers)
    }
}
