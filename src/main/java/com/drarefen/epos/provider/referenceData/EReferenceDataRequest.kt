/*
 * Static entry points for reference data lookups: controllable definitions, controllable types,
 * protocol types and timezones. Each call asks Factory for an implementation, which is chosen by
 * EPOSAgent.isOffLine() at the moment of the call, then forwards the arguments and returns that
 * implementation's result.
 */
package com.drarefen.epos.provider.referenceData

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import kotlin.jvm.JvmStatic

class EReferenceDataRequest {

    companion object {

        /**
         * Picks the offline or online implementation depending on the agent state.
         */
        object Factory : IProvider<IReferenceDataRequest> {
            /**
             * Evaluated on every call and never cached, so a change in the agent's offline state
             * applies to the next request.
             */
            override fun provide(): IReferenceDataRequest =
                if (EPOSAgent.isOffLine()) ReferenceDataRequestOffline else ReferenceDataRequestOnline
        }

        @JvmStatic
        fun getControllableDefinition(controllableName: String) =
            Factory.provide().getControllableDefinition(controllableName)

        @JvmStatic
        fun getControllableTypes() = Factory.provide().getControllableTypes()

        @JvmStatic
        fun getProtocolTypes() = Factory.provide().getProtocolTypes()

        @JvmStatic
        fun getTimezones() = Factory.provide().getTimezones()
    }
}
