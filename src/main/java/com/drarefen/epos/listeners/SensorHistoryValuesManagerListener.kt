/*
 * Told when raw, daily or monthly history values of one device state arrive, or when a device's
 * request fails.
 */
package com.drarefen.epos.listeners

interface SensorHistoryValuesManagerListener : EPListener {
    fun onHistoryValueReceived(deviceUrl: String?, stateName: String?)
    fun onDailyHistoryValueReceived(deviceUrl: String?, stateName: String?)
    fun onMonthlyHistoryValueReceived(deviceUrl: String?, stateName: String?)
    fun onRequestError(deviceUrl: String?)
}
