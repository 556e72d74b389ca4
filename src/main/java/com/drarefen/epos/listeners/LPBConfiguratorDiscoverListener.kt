/*
 * Receives device URLs from an LPB discovery, or error text.
 */
package com.drarefen.epos.listeners

interface LPBConfiguratorDiscoverListener : EPListener {
    fun onLPBDiscoverSuccess(deviceUrls: List<String>)
    fun onLPBDiscoverFail(error: String?)
}
