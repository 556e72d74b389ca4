/*
 * Request step for the ScheduledActionGroup mask, only constructible within this module;
 * processTask calls EPScheduledActionGroupRequest.startGetScheduledActionGroups and returns its
 * integer result unchanged.
 */
package com.drarefen.epos.requests.init.runnable.scheduledActionGroup

import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitScheduledActionGroupRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.ScheduledActionGroup) {
    override fun processTask(): Int {
        return EPScheduledActionGroupRequest.startGetScheduledActionGroups()
    }
}
