/*
 * Handles schedules on the device instead of sending requests. Creating looks up the action group,
 * builds a ScheduledActionGroup with a new trigger ID, stores it in DashboardManager and hands it
 * to the request manager with a delay; deleting rebuilds the DashboardManager list without that
 * trigger and copies it into EPScheduledActionGroupRequest. Both successful paths end with
 * notifyScheduledEvent. The getter operations are not overridden and return the interface default
 * 0.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.utils.StringUtils

object ScheduledActionGroupRequestOffline : IScheduledActionGroupRequest {

    // region Handler
    private const val MSG_SCHEDULED_EXECUTION = 11
    private const val MSG_WEEK_SCHEDULED_EXECUTION = 12

    private val handler = Handler()
    // endregion

    override fun startGetScheduledActionGroups(): Int {
        // There is no local listing to start, so this returns -1.
        return -1
    }

    override fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int {
        val actionGroup = ActionGroupManager.getInstance().getActionGroupById(actionGroupOID)
        // An unknown action group ID returns -1 with nothing stored or notified.
        if (actionGroup != null) {
            val scheduledActionGroup = ScheduledActionGroup(actionGroupOID, actionGroup.actionGroupName,"Delayed execution", "", utcTimestamp)
            scheduledActionGroup.triggerId = StringUtils.createUID()
            // With now at 10000 and utcTimestamp 12500, delay is 2500; with utcTimestamp 8000 it
            // is -2000, clamped to 0 so the group runs at once.
            var delay = utcTimestamp - System.currentTimeMillis()
            if (delay < 0) delay = 0
            // The group is handed on only when DashboardManager accepts it, yet
            // notifyScheduledEvent below runs either way.
            if (DashboardManager.getInstance().addScheduledActionGroup(scheduledActionGroup)) {
                // The offline request manager's handler runs the group when the delay is over.
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().scheduleActionGroup(scheduledActionGroup, delay)
            }
            DashboardManager.getInstance().notifyScheduledEvent()
            return 0
        }
        return -1
    }

    override fun deleteDelayedScheduledActionGroup(triggerID: String): Int {
        val actions = DashboardManager.getInstance().scheduled
        // An empty ID returns 0 and leaves both lists unchanged.
        if (TextUtils.isEmpty(triggerID)) return 0
        val newList = mutableListOf<ScheduledActionGroup>()
        for (action in actions) {
            // Every entry whose triggerId equals the given ID is dropped; all others are kept in
            // their order.
            if (action.triggerId.isNotEmpty() && action.triggerId == triggerID) continue
            newList.add(action)
        }
        DashboardManager.getInstance().setScheduledActionGroup(newList)
        // Keeps the singleton's list the same as DashboardManager's, without any listener
        // callbacks.
        EPScheduledActionGroupRequest.getInstance().addScheduledActionGroup(newList)
        DashboardManager.getInstance().notifyScheduledEvent()
        return 0
    }
}
