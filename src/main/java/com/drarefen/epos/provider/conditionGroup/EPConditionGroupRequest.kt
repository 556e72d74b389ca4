/*
 * Exposes condition group operations as static calls and routes each one to the implementation
 * that matches the agent's current offline state.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.provider.IProvider

class EPConditionGroupRequest {

    companion object Provider {

        object Factory : IProvider<IConditionGroupRequest> {
            /**
             * The choice is made again on every provide() call, so a change to offline mode takes
             * effect from the next operation.
             */
            override fun provide() = if (EPOSAgent.isOffLine()) ConditionGroupRequestOffline else ConditionGroupRequestOnline
        }

        @JvmStatic
        fun getConditionGroups() : Int {
            return Factory.provide().getConditionGroups()
        }

        @JvmStatic
        fun createConditionGroup(conditionGroup: ConditionGroup) : Int {
            return Factory.provide().createConditionGroup(conditionGroup)
        }

        @JvmStatic
        fun updateConditionGroup(conditionGroup: ConditionGroup) : Int {
            return Factory.provide().updateConditionGroup(conditionGroup)
        }

        @JvmStatic
        fun deleteConditionGroup(conditionGroupOID: String) : Int {
            return Factory.provide().deleteConditionGroup(conditionGroupOID)
        }

        @JvmStatic
        fun evaluateConditionGroup(conditionGroupOID: String) : Int {
            return Factory.provide().evaluateConditionGroup(conditionGroupOID)
        }
    }
}
