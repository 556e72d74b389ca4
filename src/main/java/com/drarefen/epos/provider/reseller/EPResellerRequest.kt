/*
 * Static entry points for setting up reseller delegation on a gateway, either for an interval,
 * until a date, always or never. Each call asks Factory, which checks EPOSAgent.isOffLine() at
 * call time and returns the shared offline or online instance. The arguments are forwarded
 * unchanged and the instance's result is returned.
 */
package com.drarefen.epos.provider.reseller

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import java.util.Date
import kotlin.jvm.JvmStatic

class EPResellerRequest {

    companion object {

        /**
         * Picks the offline or online implementation depending on the agent state.
         */
        object Factory : IProvider<IResellerRequest> {
            /**
             * Both branches use the lazily created companion instances, so repeated calls reuse
             * one object per mode.
             */
            override fun provide(): IResellerRequest =
                if (EPOSAgent.isOffLine()) ResellerRequestOffline.instance else ResellerRequestOnline.instance
        }

        /**
         * The online implementation writes interval into the URL as its decimal string.
         */
        @JvmStatic
        fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int) =
            Factory.provide().startSetupResellerDelegationForTime(gatewayId, interval)

        /**
         * The online implementation turns endDate into epoch milliseconds in the URL.
         */
        @JvmStatic
        fun startSetupResellerDelegationUntilDate(gatewayId: String, endDate: Date) =
            Factory.provide().startSetupResellerDelegationUntilDate(gatewayId, endDate)

        @JvmStatic
        fun startSetupResellerDelegationAlways(gatewayId: String) =
            Factory.provide().startSetupResellerDelegationAlways(gatewayId)

        @JvmStatic
        fun startSetupResellerDelegationNever(gatewayId: String) =
            Factory.provide().startSetupResellerDelegationNever(gatewayId)
    }
}
