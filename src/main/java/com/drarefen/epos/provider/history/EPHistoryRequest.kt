/*
 * Static entry points for history requests. Each call asks Factory for an implementation, chosen
 * anew from EPOSAgent.isOffLine(), and returns its request id. A change of mode takes effect on
 * the next call.
 */
package com.drarefen.epos.provider.history

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EPHistoryRequest {
    companion object {
        object Factory : IProvider<IHistoryRequest> {
            override fun provide(): IHistoryRequest =
                    if (EPOSAgent.isOffLine()) HistoryRequestOffline else HistoryRequestOnline
        }

        @JvmStatic
        fun getHistory(): Int = Factory.provide().getHistory()

        @JvmStatic
        fun getHistoryExecution(execId: String): Int = Factory.provide().getHistoryExecution(execId)

        @JvmStatic
        fun getNotificationEventsHistory(): Int = Factory.provide().getNotificationEventsHistory()

        @JvmStatic
        fun getExecutionsHistory(): Int = Factory.provide().getExecutionsHistory()

        @JvmStatic
        fun getDeviceEventHistory(): Int = Factory.provide().getDeviceEventHistory()

        @JvmStatic
        fun getDeviceHistory(eventId: String): Int = Factory.provide().getDeviceHistory(eventId)
    }
}
