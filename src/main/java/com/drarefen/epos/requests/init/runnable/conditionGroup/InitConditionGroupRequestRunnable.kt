/*
 * Request step for the ConditionGroup mask, only constructible inside this module; processTask
 * calls EPConditionGroupRequest.getConditionGroups and returns its integer result unchanged.
 */
package com.drarefen.epos.requests.init.runnable.conditionGroup

import com.drarefen.epos.provider.conditionGroup.EPConditionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitConditionGroupRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.ConditionGroup) {
    override fun processTask(): Int {
        return EPConditionGroupRequest.getConditionGroups()
    }
}
