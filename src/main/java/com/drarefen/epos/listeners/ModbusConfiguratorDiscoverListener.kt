/*
 * Receives the device URLs found by discovery, or error text.
 */
package com.drarefen.epos.listeners

interface ModbusConfiguratorDiscoverListener : EPListener {
    fun onModbusDiscoverSuccess(deviceUrls: List<String>)
    fun onModbusDiscoverFail(error: String?)
}
