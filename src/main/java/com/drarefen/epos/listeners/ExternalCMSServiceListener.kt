/*
 * Receives an external service id together with its URL.
 */
package com.drarefen.epos.listeners

interface ExternalCMSServiceListener : EPListener {
    fun onServiceReceived(serviceId: String?, url: String?)
}
