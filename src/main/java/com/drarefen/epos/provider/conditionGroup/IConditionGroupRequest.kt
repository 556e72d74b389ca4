/*
 * Declares the list, create, update, delete and evaluate requests for condition groups. Create and
 * update take the whole object, while delete and evaluate take only its oid.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.models.ConditionGroup

interface IConditionGroupRequest {
    fun getConditionGroups(): Int
    fun createConditionGroup(conditionGroup: ConditionGroup): Int
    fun updateConditionGroup(conditionGroup: ConditionGroup): Int
    fun deleteConditionGroup(conditionGroupOID: String): Int
    fun evaluateConditionGroup(conditionGroupOID: String): Int
}
