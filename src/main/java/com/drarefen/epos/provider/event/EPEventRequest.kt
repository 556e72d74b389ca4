/*
 * Sends event registration and polling requests to an offline or online IEventRequest, chosen by
 * EPOSAgent.isOffLine(), and returns the chosen implementation's request tag.
 */
package com.drarefen.epos.provider.event

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmStatic

class EPEventRequest {

    companion object {

        object Factory : IProvider<IEventRequest> {

            override fun provide(): IEventRequest {
                // The choice is made again on each provide() call, so a change of offline mode
                // takes effect on the next request.
                return if (EPOSAgent.isOffLine()) EventRequestOffline.instance
                else EventRequestOnline.instance
            }
        }

        @JvmStatic
        fun startEventsRegister(): Int {
            return Factory.provide()
                    .startEventsRegister()
        }

        @JvmStatic
        fun startEventPollRequest(registrationId: String): Int {
            return Factory.provide()
                    .startEventPollRequest(registrationId)
        }
    }
}
