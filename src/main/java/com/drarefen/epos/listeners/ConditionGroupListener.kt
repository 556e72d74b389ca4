/*
 * Told of condition group creation, update and deletion by id, and of each evaluation with its
 * resulting status.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.ConditionGroupEvaluationStatus

interface ConditionGroupListener : EPListener {
    fun onConditionGroupEvaluatedEvent(status: ConditionGroupEvaluationStatus, conditionGroupId: String?)
    fun onConditionGroupCreatedEvent(conditionGroupId: String?)
    fun onConditionGroupUpdatedEvent(conditionGroupId: String?)
    fun onConditionGroupDeletedEvent(conditionGroupId: String?)
}
