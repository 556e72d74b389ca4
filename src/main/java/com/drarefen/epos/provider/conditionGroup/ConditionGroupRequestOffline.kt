/*
 * Handles condition groups locally while the agent is offline. Each public method returns -1 at
 * once and defers its work through scheduleTimerTask, so callers learn the outcome only through
 * the notify calls on ConditionGroupManager. Create, update and delete change the manager's list
 * of groups. Evaluate checks a group's conditions against the current device states in
 * DeviceManager and reports YES or NO, together with the URLs of the devices that fail.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.models.ConditionGroupCondition
import com.drarefen.epos.models.ConditionGroupEvaluationStatus
import com.drarefen.epos.utils.StringUtils

internal object ConditionGroupRequestOffline : IConditionGroupRequest {

    override fun createConditionGroup(conditionGroup: ConditionGroup): Int {

        // The OID is set inside the task, so the passed object has no new OID until the task has
        // run, and any OID it already had is overwritten.
        scheduleTimerTask(3000) {
            conditionGroup.oid = StringUtils.createUID()
            val conditionGroupManager = ConditionGroupManager.getInstance()
            conditionGroupManager.addCondition(conditionGroup)
            conditionGroupManager.notifyConditionGroupCreatedEvent(conditionGroup.oid)
        }
        return -1
    }

    override fun updateConditionGroup(conditionGroup: ConditionGroup): Int {

        scheduleTimerTask(3000) {
            // Builds a new list in the same order, putting the passed object in place of every
            // group with a matching OID. If no OID matches, the contents stay the same but the
            // updated event still fires.
            val conditions = mutableListOf<ConditionGroup>()
            val conditionGroupManager = ConditionGroupManager.getInstance()
            for (condition in conditionGroupManager.conditions) {

                val updatedCondition = if (condition.oid == conditionGroup.oid) {
                    conditionGroup
                } else {
                    condition
                }
                conditions.add(updatedCondition)
            }
            conditionGroupManager.conditions = conditions
            conditionGroupManager.notifyConditionGroupUpdatedEvent(conditionGroup.oid)
        }
        return -1
    }

    override fun deleteConditionGroup(conditionGroupOID: String): Int {

        scheduleTimerTask(3000) {
            val conditionGroupManager = ConditionGroupManager.getInstance()
            // Listeners are notified before the group is removed from the manager.
            conditionGroupManager.notifyConditionGroupDeletedEvent(conditionGroupOID)
            conditionGroupManager.deleteConditionGroup(conditionGroupOID)
        }
        return -1
    }

    override fun evaluateConditionGroup(conditionGroupOID: String): Int {

        scheduleTimerTask(1000) {
            val defaultStatus = ConditionGroupEvaluationStatus("NO")
            val status = evaluateConditionGroup(conditionGroupOID, defaultStatus)
            ConditionGroupManager.getInstance().notifyEvaluationsListeners(status, conditionGroupOID)
        }

        return -1
    }

    private fun evaluateConditionGroup(
        conditionGroupOID: String,
        defaultStatus: ConditionGroupEvaluationStatus
    ): ConditionGroupEvaluationStatus {

        // A group that is missing and a group with no conditions both yield the default NO status,
        // with no device list.
        val conditionGroups: List<ConditionGroupCondition>? = ConditionGroupManager.getInstance().getConditionByOid(conditionGroupOID)?.conditions
        if (conditionGroups.isNullOrEmpty()) {
            return defaultStatus
        }

        val uncompletedStateControllables = mutableListOf<String>()

        for (device in DeviceManager.getInstance().devices) {
            // A device is listed when anyOneTrue is false. For example, an EQUAL condition wanting
            // "open" on the device's controllable, with a current value of "closed", adds the
            // device's URL and makes the result NO.
            if (!anyOneTrue(conditionGroups, device)) {
                uncompletedStateControllables.add(device.deviceUrl)
            }
        }
        val completionStatus = if (uncompletedStateControllables.isEmpty()) "YES" else "NO"
        return ConditionGroupEvaluationStatus(completionStatus, uncompletedStateControllables)
    }


    /**
     * Returns true as soon as one condition naming the device's controllable is met, and also when
     * no condition names it. If conditions name it but none is met, including those with an
     * operator other than EQUAL or NOTEQUAL, the result is false.
     */
    private fun anyOneTrue(conditions: List<ConditionGroupCondition>?, device: Device): Boolean {

        if (conditions == null) {
            return false
        }
        var isImplemented = false
        for (state: ConditionGroupCondition in conditions) {
            val stateName = state.stateName
            val value = state.stateValue
            val operator = state.operatorName
            val controllables = state.controllableNames
            if (controllables != null && controllables.contains(device.controllable)) {
                val currentValue = device.getValueForDeviceStateName(stateName)
                if (operator == "EQUAL") {
                    if (currentValue.isNotEmpty() && currentValue == value) {
                        return true
                    }
                }
                else if (operator == "NOTEQUAL") {
                    if (currentValue.isNullOrEmpty() || currentValue != value) {
                        return true
                    }
                }

                isImplemented = true
            }
        }
        return !isImplemented
    }

    /**
     * Offline this schedules nothing and returns -1, so no list is delivered.
     */
    override fun getConditionGroups(): Int = -1
}
