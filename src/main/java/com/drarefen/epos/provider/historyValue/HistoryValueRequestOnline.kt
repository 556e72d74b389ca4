/*
 * Builds device state history requests as ordered URL path segments and sends them through
 * EPRequestBuilder, returning the Int that send() yields. Each public method follows the same
 * sequence: log an error if the dates are reversed, append fixed segments and the encoded device
 * URL, optionally insert the period segment from toPath, then add the start and end timestamps.
 * The stacked variants add "stacked" after "history", and the all-state variants leave out the
 * state name. A shared instance is reachable through getInstance in the companion.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.EPOS
import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.requests.EPRequestBuilder

class HistoryValueRequestOnline : IHistoryValueRequest {

    override fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String,
    ): Int {
        // This only logs when endDate precedes startDate; the request is still built and sent, so
        // start 200 and end 100 end the path with 200 then 100.
        logValidateDate(startDate, endDate)
        val list = mutableListOf<String>()
        list.add("setup")
        list.add("devices")
        // deviceUrl is the only caller-supplied segment passed through encodeUtf8; state is
        // appended as given.
        list.add(deviceUrl.encodeUtf8())
        list.add("states")
        list.add(state)
        list.add("history")
        // For DAILY with device d, state s, start 1 and end 2, the segments are setup, devices,
        // encoded d, states, s, history, daily, 1, 2; a type with no mapping drops the period
        // segment entirely.
        toPath(type)?.let { list.add(it) }
        list.add(startDate.toString())
        list.add(endDate.toString())
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl(list)
            .send()
    }

    override fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String,
    ): Int {
        logValidateDate(startDate, endDate)
        val list = mutableListOf<String>()
        list.add("setup")
        list.add("devices")
        list.add(deviceUrl.encodeUtf8())
        list.add("states")
        list.add(state)
        list.add("history")
        list.add("stacked")
        toPath(type)?.let { list.add(it) }
        list.add(startDate.toString())
        list.add(endDate.toString())
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl(list)
            .send()
    }

    override fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
    ): Int {
        logValidateDate(startDate, endDate)
        val list = mutableListOf<String>()
        list.add("setup")
        list.add("devices")
        list.add(deviceUrl.encodeUtf8())
        list.add("states")
        // There is no state segment here, so "history" follows "states" directly.
        list.add("history")
        toPath(type)?.let { list.add(it) }
        list.add(startDate.toString())
        list.add(endDate.toString())
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl(list)
            .send()
    }

    override fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
    ): Int {
        logValidateDate(startDate, endDate)
        val list = mutableListOf<String>()
        list.add("setup")
        list.add("devices")
        list.add(deviceUrl.encodeUtf8())
        list.add("states")
        list.add("history")
        list.add("stacked")
        toPath(type)?.let { list.add(it) }
        list.add(startDate.toString())
        list.add(endDate.toString())
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl(list)
            .send()
    }

    /**
     * ANNUALLY maps to "annual", not "annually", and every unmapped type yields null, which
     * callers use to skip the segment.
     */
    private fun toPath(type: EPHistoryValuesManager.Type): String? = when (type) {
        EPHistoryValuesManager.Type.DAILY -> "daily"
        EPHistoryValuesManager.Type.MONTHLY -> "monthly"
        EPHistoryValuesManager.Type.ANNUALLY -> "annual"
        else -> null
    }

    private fun logValidateDate(startDate: Long, endDate: Long) {
        if (endDate < startDate) {
            EPOS.log.e(TAG, "endDate is less than startDate")
        }
    }

    companion object {
        private const val TAG = "HistoryValueStore"

        @JvmStatic
        @Volatile
        private var instance: HistoryValueRequestOnline? = null

        /**
         * Creates the instance on a call that finds it null and returns the stored one afterwards.
         */
        @JvmStatic
        fun getInstance(): HistoryValueRequestOnline {
            if (instance == null) {
                synchronized(this) {
                    instance = HistoryValueRequestOnline()
                }
            }
            return instance!!
        }
    }
}
