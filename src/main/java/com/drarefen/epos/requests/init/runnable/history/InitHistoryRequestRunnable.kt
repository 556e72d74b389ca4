/*
 * Request step for the History mask, constructible only within this module; processTask returns
 * the integer that EPHistoryRequest.getHistory gives.
 */
package com.drarefen.epos.requests.init.runnable.history

import com.drarefen.epos.provider.history.EPHistoryRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitHistoryRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.History) {
    override fun processTask(): Int {
        return EPHistoryRequest.getHistory()
    }
}
