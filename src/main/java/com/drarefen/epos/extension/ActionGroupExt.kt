/*
 * Reports whether an action group is scheduled by matching its OID against the delayed-trigger
 * manager's scheduled groups.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.manager.EPDelayedTriggerScheduleManager
import com.drarefen.epos.models.ActionGroup

val ActionGroup.isScheduled: Boolean
    get() = EPDelayedTriggerScheduleManager.instance.scheduledActionGroups.any { it.actionGroupOID == this.actionGroupOID }
