/*
 * Request step for the EndUser mask, constructible only within this module; processTask returns
 * whatever integer EPAccountRequest.getEndUser yields.
 */
package com.drarefen.epos.requests.init.runnable.endUser

import com.drarefen.epos.provider.account.EPAccountRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitEndUserRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.EndUser) {
    override fun processTask(): Int {
        return EPAccountRequest.getEndUser()
    }
}
