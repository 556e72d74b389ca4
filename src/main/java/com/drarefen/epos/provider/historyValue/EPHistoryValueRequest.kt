/*
 * Static entry points for one device's history values over a period. Each call passes its
 * arguments unchanged to the implementation Factory picks on that call and returns its Int result.
 * In offline mode the values come from bundled assets through HistoryValueRequestOffline; online,
 * they go through HistoryValueRequestOnline.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.provider.IProvider

class EPHistoryValueRequest {
    companion object {
        object Factory : IProvider<IHistoryValueRequest> {
            /**
             * The offline branch returns the one lazily created HistoryValueRequestOffline; the
             * online branch calls HistoryValueRequestOnline.getInstance() on every call.
             */
            override fun provide(): IHistoryValueRequest =
                    if (EPOSAgent.isOffLine()) HistoryValueRequestOffline.instance else HistoryValueRequestOnline.getInstance()
        }

        @JvmStatic
        fun getAllStateHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long): Int =
                Factory.provide().getAllStateHistoryValuesForPeriod(deviceUrl, type, startDate, endDate)

        /**
         * HistoryValueRequestOffline does not override this stacked all-states call, so in offline
         * mode it runs the interface's own implementation.
         */
        @JvmStatic
        fun getAllStateStackedHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long): Int =
                Factory.provide().getAllStateStackedHistoryValuesForPeriod(deviceUrl, type, startDate, endDate)

        @JvmStatic
        fun getHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long, state: String): Int =
                Factory.provide().getHistoryValuesForPeriod(deviceUrl, type, startDate, endDate, state)

        @JvmStatic
        fun getStackHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long, state: String): Int =
                Factory.provide().getStackHistoryValuesForPeriod(deviceUrl, type, startDate, endDate, state)
    }
}
