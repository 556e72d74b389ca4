/*
 * Request step for the Trigger mask, only constructible inside this module; processTask returns
 * the integer from EPSetupTriggersRequest.getSetupTriggers unchanged.
 */
package com.drarefen.epos.requests.init.runnable.trigger

import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitTriggerRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.Trigger) {
    override fun processTask(): Int {
        return EPSetupTriggersRequest.getSetupTriggers()
    }
}
