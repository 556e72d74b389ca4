/*
 * Turns each operation into one request built with EPRequestBuilder and returns whatever send()
 * gives back. Addresses are built from path parts: plain schedules sit under "exec"/"schedule" and
 * delayed ones under "exec"/"delayedTriggerSchedule", with a trigger or action group ID appended
 * for single items. Reads use the get method, creation uses post and removal uses delete.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object ScheduledActionGroupRequestOnline : IScheduledActionGroupRequest {
    override fun startGetScheduledActionGroups(): Int =
            EPRequestBuilder.create()
                    .setMethod(EPRequest.Method.get)
                    .setUrl("exec", "schedule")
                    .send()

    override fun getScheduledActionGroup(triggerID: String): Int =
            EPRequestBuilder.create()
                    .setMethod(EPRequest.Method.get)
                    .setUrl("exec", "schedule", triggerID)
                    .send()

    override fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int =
            EPRequestBuilder.create()
                    .setMethod(EPRequest.Method.post)
                    .setUrl("exec", "schedule", actionGroupOID, utcTimestamp.toString())
                    .send()

    override fun getDelayedScheduledActionGroup(triggerID: String): Int =
            EPRequestBuilder.create()
                    .setMethod(EPRequest.Method.get)
                    .setUrl("exec", "delayedTriggerSchedule", triggerID)
                    .send()

    override fun deleteDelayedScheduledActionGroup(triggerID : String) : Int =
            EPRequestBuilder.create()
                    .setMethod(EPRequest.Method.delete)
                    .setUrl("exec", "delayedTriggerSchedule", triggerID)
                    .setPostData(null as String?)
                    .send()

    override fun getDelayedScheduledActionGroups(): Int =
            EPRequestBuilder.create()
                    .setMethod(EPRequest.Method.get)
                    .setUrl("exec", "delayedTriggerSchedule")
                    .send()
}
