package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.manager.EPHistoryValuesManager

/**
 * Every method defaults to -1. An implementation that does not override one returns -1 without
 * sending anything.
 */
interface IHistoryValueRequest {
    fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String,
    ): Int = -1

    /**
     * GET-setup/devices/{deviceUrl}/states/{stateName}/history/stacked/{daily, monthly, annual}/{startDate}/{endDate}
     * Returns some history values in stacked format.
     *
     * @param deviceUrl The URL of the device.
     * @param type The period between each consecutive value (i.e. hourly, daily ...).
     * @param startDate The start date of the interval.
     * @param endDate The end date of the interval.
     * @param state The name of the device state.
     */
    fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String,
    ): Int = -1

    /**
     * Same as the per-state history but without a state name, so it covers all states of the
     * device.
     */
    fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
    ): Int = -1

    fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
    ): Int = -1
}
