/*
 * Receives discovered device URLs, or a reason when discovery fails.
 */
package com.drarefen.epos.listeners

interface IPCSauterConfiguratorListener : EPListener {
    fun onDiscoverSuccess(deviceUrls: List<String>)
    fun onDiscoverFailed(reason: String?)
}
