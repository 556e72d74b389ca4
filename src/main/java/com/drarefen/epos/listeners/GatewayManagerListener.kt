/*
 * Signals gateway changes and failed gateway synchronisation, without data.
 */
package com.drarefen.epos.listeners

interface GatewayManagerListener : EPListener {
    fun onGatewayEvent()
    fun onGatewaySyncFailedEvent()
}
