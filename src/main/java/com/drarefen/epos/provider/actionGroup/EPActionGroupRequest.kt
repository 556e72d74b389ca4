/*
 * Gives static entry points for action-group requests that forward to the offline or online
 * implementation. Factory makes the choice on every call, so a change in the agent's offline state
 * applies from the next request on.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.provider.IProvider

class EPActionGroupRequest {

    companion object {

        @JvmStatic
        fun getActionGroups(): Int {
            return Factory.provide().getActionGroups()
        }

        @JvmStatic
        fun getActionGroup(oid: String): Int {
            return Factory.provide().getActionGroup(oid)
        }

        @JvmStatic
        fun createActionGroup(actionGroup: ActionGroup): Int {
            return Factory.provide().createActionGroup(actionGroup)
        }

        @JvmStatic
        fun deleteActionGroup(oid: String): Int {
            return Factory.provide().deleteActionGroup(oid)
        }

        @JvmStatic
        fun updateActionGroup(actionGroup: ActionGroup): Int {
            return Factory.provide().updateActionGroup(actionGroup)
        }

        object Factory : IProvider<IActionGroupRequest> {
            /**
             * Returns the shared offline singleton when the agent reports offline mode, else the
             * online one.
             */
            override fun provide(): IActionGroupRequest {
                return if (EPOSAgent.isOffLine()) ActionGroupRequestOffline
                else ActionGroupRequestOnline
            }
        }
    }
}
