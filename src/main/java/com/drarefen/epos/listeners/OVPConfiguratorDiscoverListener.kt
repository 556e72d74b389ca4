/*
 * Separate success and failure callbacks for device discovery and for sensor discovery; only the
 * sensor failure cause is non-null.
 */
package com.drarefen.epos.listeners

interface OVPConfiguratorDiscoverListener : EPListener {
    fun onOVPDiscoverSuccess(deviceUrls: List<String>)
    fun onOVPDiscoverFail(cause: String?)
    fun onOVPDiscoverSensorSuccess(deviceUrls: List<String>)
    fun onOVPDiscoverSensorFail(cause: String)
}
