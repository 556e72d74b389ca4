/*
 * Discovery outcome: device URLs, a discovery failure, or a server-side error.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorDiscoverListener : EPListener {
    fun onIODiscoverSuccess(deviceUrls: List<String>)
    fun onIODiscoverFail(error: String?)
    fun onIODiscoverServerError(error: String?)
}
