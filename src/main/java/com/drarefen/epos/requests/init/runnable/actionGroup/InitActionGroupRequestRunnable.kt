/*
 * Init request task for action groups. processTask sends EPActionGroupRequest.getActionGroups and
 * returns its request id, which the base run passes to the listener along with the ActionGroup
 * mask.
 */
package com.drarefen.epos.requests.init.runnable.actionGroup

import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitActionGroupRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.ActionGroup) {
    override fun processTask(): Int {
        return EPActionGroupRequest.getActionGroups()
    }
}
