/*
 * Declares the action-group request calls, each defaulting to -1, so implementations override only
 * what they support; the offline variant keeps the defaults for both reads.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.models.ActionGroup

interface IActionGroupRequest {

    fun createActionGroup(actionGroup: ActionGroup): Int {
        return -1
    }

    fun deleteActionGroup(oid: String): Int {
        return -1
    }

    fun getActionGroup(oid: String): Int {
        return -1
    }

    fun getActionGroups(): Int {
        return -1
    }

    fun updateActionGroup(actionGroup: ActionGroup): Int {
        return -1
    }
}
