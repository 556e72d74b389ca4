/*
 * Simulates action-group create, update and delete locally: each call schedules a task after a
 * delay of 3000 and returns -1 at once. The task later rewrites ActionGroupManager's list and
 * OID-keyed map, fires its listeners, then mirrors the list into EPActionGroupManager and raises
 * its matching event. Results therefore arrive only through listeners, and the read calls keep the
 * interface's -1 defaults.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.EPActionGroupManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.utils.StringUtils

object ActionGroupRequestOffline : IActionGroupRequest {

    override fun createActionGroup(actionGroup: ActionGroup): Int {
        scheduleTimerTask(3000) {
            // The stored group is built anew from the input, with a generated OID in place of its
            // own.
            val createdActionGroup = ActionGroup.Builder(actionGroup).oid(StringUtils.createUID()).build()
            // Null OIDs are keyed as "", so several such groups collapse into one map entry while
            // all of them stay in the list.
            val mapOfActionGroups = ActionGroupManager.getInstance().actionGroups.associateBy { it.actionGroupOID ?: "" }.toMutableMap()
            mapOfActionGroups[createdActionGroup.actionGroupOID ?: ""] = createdActionGroup
            ActionGroupManager.getInstance().setActionGroupsByIdMap(mapOfActionGroups)

            val actionGroups = ActionGroupManager.getInstance().actionGroups
            actionGroups.add(createdActionGroup)
            ActionGroupManager.getInstance().actionGroups = actionGroups

            ActionGroupManager.getInstance().notifyListenersForCreation(createdActionGroup.actionGroupOID ?: "")
            ActionGroupManager.getInstance().notifyListeners()

            EPActionGroupManager.setActionGroups(EPActionGroupManager.actionGroups.plus(createdActionGroup))
            EPActionGroupManager.notifyActionGroupCreated(createdActionGroup)
        }
        return -1
    }

    override fun deleteActionGroup(oid: String): Int {
        scheduleTimerTask(3000) {
            val actionGroups = mutableListOf<ActionGroup>()
            // An empty OID leaves the list and map untouched, yet the notices below still fire.
            if (oid.isNotEmpty()) {
                val mapActionGroups = mutableMapOf<String, ActionGroup>()
                // Every group with that OID is dropped, duplicates included; the survivors rebuild
                // the list and map in their original order.
                ActionGroupManager.getInstance().actionGroups
                    .filter { it.actionGroupOID != oid }
                    .forEach {
                        actionGroups.add(it)
                        mapActionGroups[it.actionGroupOID ?: ""] = it
                    }

                ActionGroupManager.getInstance().actionGroups = actionGroups
                ActionGroupManager.getInstance().setActionGroupsByIdMap(mapActionGroups)
            }
            ActionGroupManager.getInstance().notifyListenersForDeletion(oid)
            ActionGroupManager.getInstance().notifyListeners()

            // EPActionGroupManager changes only if it held that OID, and it takes the list
            // filtered above, not a filtered copy of its own.
            EPActionGroupManager.actionGroups
                .find { it.actionGroupOID == oid }
                ?.also {
                    EPActionGroupManager.setActionGroups(actionGroups)
                    EPActionGroupManager.notifyActionGroupDeleted(it)
                }
        }
        return -1
    }

    override fun getActionGroup(oid: String): Int {
        return super.getActionGroup(oid)
    }

    override fun getActionGroups(): Int {
        return super.getActionGroups()
    }

    override fun updateActionGroup(actionGroup: ActionGroup): Int {
        scheduleTimerTask(3000) {
            val actionGroups = mutableListOf<ActionGroup>()
            val mapActionGroups = mutableMapOf<String, ActionGroup>()
            // Groups whose OID matches are replaced, e.g. [A1, B2] updated with A1' gives [A1',
            // B2]; with no match nothing changes, but listeners still fire.
            ActionGroupManager.getInstance().actionGroups.forEach {
                if (it.actionGroupOID == actionGroup.actionGroupOID) {
                    actionGroups.add(actionGroup)
                    mapActionGroups[actionGroup.actionGroupOID ?: ""] = actionGroup
                } else {
                    actionGroups.add(it)
                    mapActionGroups[it.actionGroupOID ?: ""] = it
                }
            }

            ActionGroupManager.getInstance().actionGroups = actionGroups
            ActionGroupManager.getInstance().setActionGroupsByIdMap(mapActionGroups)
            ActionGroupManager.getInstance().notifyListenersForUpdate(actionGroup.actionGroupOID ?: "")
            ActionGroupManager.getInstance().notifyListeners()

            EPActionGroupManager.setActionGroups(actionGroups)
            EPActionGroupManager.notifyActionGroupUpdated(actionGroup)
        }
        return -1
    }
}
