/*
 * Receives a gateway token, which may be null.
 */
package com.drarefen.epos.listeners

interface GatewayManagerTokenListener : EPListener {
    fun onTokenReceived(token: String?)
}
