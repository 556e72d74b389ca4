/*
 * Answers history value requests from JSON assets bundled with the app. Each method derives an
 * asset name from the device URL, the state and the period type. It then fills a
 * SensorHistoryValuesManager.HistoryRequest describing the query and hands the opened asset stream
 * to the shared SensorHistoryValuesManager parser. For the per-state calls, a missing specific
 * asset makes it retry with a generic asset for the same period kind, and a second failure only
 * prints the stack trace. The mDemoHeaders map goes with every parse, and the single shared
 * instance is reached through the companion's instance property.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import java.io.IOException

/**
 * Serves history values from bundled assets instead of the network. Its methods always return 0,
 * even when no asset could be read.
 */
class HistoryValueRequestOffline : IHistoryValueRequest {

    /**
     * Headers passed with every asset stream to parseHistoryValues; filled once in init and not
     * changed afterwards.
     */
    private var mDemoHeaders: MutableMap<String, String> = LinkedHashMap()

    init {
        mDemoHeaders["Content-Type"] = "json"
    }

    /**
     * Reads the values of one state; the period type picks the asset name pattern and the
     * HistoryType recorded on the request. Only IOException is caught, so anything else thrown
     * while opening or parsing reaches the caller.
     */
    override fun getHistoryValuesForPeriod(deviceUrl: String,
                                           type: EPHistoryValuesManager.Type,
                                           startDate: Long,
                                           endDate: Long,
                                           state: String): Int {
        // Any other Type value opens no asset and never calls the parser.
        when (type) {
            EPHistoryValuesManager.Type.DAILY -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                // Colons and slashes in the state become underscores: state
                // "core:TemperatureState" on device "9" opens
                // "getDailyStackedHistoryValuesForPeriod#9#core_TemperatureState.json".
                val fileName = "getDailyStackedHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                // The request is filled before parsing because the parser receives it together
                // with the stream.
                val historyRequest = SensorHistoryValuesManager.HistoryRequest()
                historyRequest.type = SensorHistoryValuesManager.HistoryType.DAILY
                historyRequest.deviceUrl = deviceUrl
                historyRequest.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open(fileName), mDemoHeaders, historyRequest)
                } catch (exc: IOException) {
                    // A missing per-state asset makes AssetManager.open throw IOException, and the
                    // code then falls back to one generic daily asset shared by every device and
                    // state.
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"), mDemoHeaders, historyRequest)
                    } catch (exc1: IOException) {
                        // Only the trace is printed here; no further fallback is tried.
                        exc1.printStackTrace()
                    }
                }
            }

            EPHistoryValuesManager.Type.MONTHLY -> {
                val fileName = "getMonthlyStackedHistoryValuesForPeriod#${deviceUrl.replace(":", "_").replace("/", "_")}.json"
                val historyRequest = SensorHistoryValuesManager.HistoryRequest()
                historyRequest.type = SensorHistoryValuesManager.HistoryType.MONTHLY
                historyRequest.deviceUrl = deviceUrl
                historyRequest.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open(fileName), mDemoHeaders, historyRequest)
                } catch (exc: IOException) {
                    try {
                        // The fallback here is the generic monthly asset rather than the daily
                        // one.
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getMonthlyStackedHistoryValuesForPeriod.json"), mDemoHeaders, historyRequest)
                    } catch (exc1: IOException) {
                        exc1.printStackTrace()
                    }
                }
            }

            // UNKNOWN reads a per-state plain history asset and marks the request HOURLY. Its
            // fallback is the same generic daily stacked asset as the DAILY branch.
            EPHistoryValuesManager.Type.UNKNOWN -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val fileName = "getHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                val historyRequest = SensorHistoryValuesManager.HistoryRequest()
                historyRequest.type = SensorHistoryValuesManager.HistoryType.HOURLY
                historyRequest.deviceUrl = deviceUrl
                historyRequest.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open(fileName), mDemoHeaders, historyRequest)
                } catch (exc: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"), mDemoHeaders, historyRequest)
                    } catch (exc1: IOException) {
                        exc1.printStackTrace()
                    }
                }
            }

            else -> {
            }
        }
        return 0
    }

    /**
     * Same structure as getHistoryValuesForPeriod; its DAILY and MONTHLY branches open the same
     * asset names with the same fallbacks.
     */
    override fun getStackHistoryValuesForPeriod(deviceUrl: String,
                                                type: EPHistoryValuesManager.Type,
                                                startDate: Long,
                                                endDate: Long,
                                                state: String): Int {
        when (type) {
            EPHistoryValuesManager.Type.DAILY -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val fileName = "getDailyStackedHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.DAILY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open(fileName), mDemoHeaders, request)
                } catch (exc: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"), mDemoHeaders, request)
                    }catch (exc1: IOException) {
                        exc1.printStackTrace()
                    }
                }
            }

            EPHistoryValuesManager.Type.MONTHLY -> {
                val fileName = "getMonthlyStackedHistoryValuesForPeriod#${deviceUrl.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.MONTHLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open(fileName), mDemoHeaders, request)
                } catch (exc: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getMonthlyStackedHistoryValuesForPeriod.json"), mDemoHeaders, request)
                    } catch (exc1: IOException) {
                        exc1.printStackTrace()
                    }
                }
            }

            EPHistoryValuesManager.Type.UNKNOWN -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                // Unlike the UNKNOWN case above, the per-state name starts with
                // "getStackedHistoryValuesForPeriod": device "9" and state "core:X" open
                // "getStackedHistoryValuesForPeriod#9#core_X.json".
                val fileName = "getStackedHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                // Filled like the request objects in the other branches, with HOURLY as its type.
                val demoHeaders = SensorHistoryValuesManager.HistoryRequest()
                demoHeaders.type = SensorHistoryValuesManager.HistoryType.HOURLY
                demoHeaders.deviceUrl = deviceUrl
                demoHeaders.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open(fileName), mDemoHeaders, demoHeaders)
                } catch (exc: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"), mDemoHeaders, demoHeaders)
                    } catch (exc1: IOException) {
                        exc1.printStackTrace()
                    }
                }
            }

            else -> {
            }
        }
        return 0
    }

    /**
     * Reads the device's "getAllStateHistoryValuesForPeriod#<device id>.json" asset: a list of
     * its states, each with its values, kept as ALL_STATES as online.
     */
    override fun getAllStateHistoryValuesForPeriod(deviceUrl: String,
                                                   type: EPHistoryValuesManager.Type,
                                                   startDate: Long,
                                                   endDate: Long): Int {
        // Only the device id goes into the asset name, and there is no generic fallback, so a
        // missing asset leaves nothing parsed.
        val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
        val historyRequest = SensorHistoryValuesManager.HistoryRequest()
        // ALL_STATES is set whatever type is passed in.
        historyRequest.type = SensorHistoryValuesManager.HistoryType.ALL_STATES
        historyRequest.deviceUrl = deviceUrl
        historyRequest.stateName = ""
        try {
            SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext().assets.open("getAllStateHistoryValuesForPeriod#$deviceId.json"), mDemoHeaders, historyRequest)
        } catch (exc: IOException) {
            exc.printStackTrace()
        }
        return 0
    }

    /**
     * Holds the single shared instance handed out by EPHistoryValueRequest.Factory.
     */
    companion object {
        @Volatile
        private var INSTANCE: HistoryValueRequestOffline? = null

        /**
         * Double-checked lazy creation: the first null check skips the lock once the instance
         * exists. The second check, inside synchronized, stops two racing threads from each
         * creating one.
         */
        @JvmStatic
        val instance: HistoryValueRequestOffline
            get() = INSTANCE ?: synchronized(this) { INSTANCE ?: HistoryValueRequestOffline().also { INSTANCE = it } }
    }
}
