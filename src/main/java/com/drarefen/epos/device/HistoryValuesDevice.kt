/*
 * Declares requests for a device's history values over a from-to range at several granularities,
 * stacked or not. It also supplies a default that builds the history command for Wiser sensors.
 */
package com.drarefen.epos.device

import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol

interface HistoryValuesDevice {

    fun requestStatesHistoryValues(from: Long, to: Long)
    fun requestHistoryValues(from: Long, to: Long)
    fun requestStackedHistoryValues(from: Long, to: Long)
    fun requestDailyHistoryValues(from: Long, to: Long)
    fun requestStackedDailyHistoryValues(from: Long, to: Long)
    fun requestMonthlyHistoryValues(from: Long, to: Long)
    fun requestStackedMonthlyHistoryValues(from: Long, to: Long)

    /**
     * Builds the history request action for Wiser sensors; null for any other device.
     */
    fun getActionForStateHistory(
        stateName: String,
        from: Long,
        to: Long,
        granularity: SensorHistoryValuesManager.HistoryType
    ): Action? {
        // Only a Sensor on the Wiser protocol gets an action addressed to its deviceUrl; every
        // other implementer gets null.
        if (this is Sensor && isProtocol(Protocol.WISER)) {
            val action = Action(deviceUrl)
            // Maps granularity to a period word: HOURLY gives "hour", DAILY gives "day", and
            // MONTHLY and ANNUALLY both give "month", while any other type gives "day". For
            // example, an ANNUALLY request is sent with "month".
            val period = when (granularity) {
                SensorHistoryValuesManager.HistoryType.HOURLY -> "hour"
                SensorHistoryValuesManager.HistoryType.DAILY -> "day"
                SensorHistoryValuesManager.HistoryType.MONTHLY, SensorHistoryValuesManager.HistoryType.ANNUALLY -> "month"
                else -> "day"
            }
            action.addCommand(DeviceCommandUtils.getCommandForGetHistory(from, to, period))
            return action
        } else {
            return null
        }
    }
}
