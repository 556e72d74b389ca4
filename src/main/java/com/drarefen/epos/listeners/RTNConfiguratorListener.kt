/*
 * Reports the created device URLs, errors, and whether a stop request worked; the stop failure
 * text is non-null.
 */
package com.drarefen.epos.listeners

interface RTNConfiguratorListener : EPListener {
    fun onRTNDeviceCreated(deviceUrls: List<String>)
    /** [error] is null when a discovery window ends with no device. */
    fun onRTNError(error: String?)
    fun onRTNStopSuccess()
    fun onRTNStopFail(error: String)
}
