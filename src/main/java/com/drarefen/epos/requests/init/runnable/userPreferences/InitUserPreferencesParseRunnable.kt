/*
 * Parse step tied to the UserPreferences mask; processTask forwards the response bytes and
 * headers, as received, to the InitParserManager singleton's processUserPreference.
 */
package com.drarefen.epos.requests.init.runnable.userPreferences

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitUserPreferencesParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.UserPreferences, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processUserPreference(content, headers)
    }
}
