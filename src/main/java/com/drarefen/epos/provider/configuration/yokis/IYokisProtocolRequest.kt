/*
 * Declares the Yokis link refresh request; its default body returns -1.
 */
package com.drarefen.epos.provider.configuration.yokis

interface IYokisProtocolRequest {
    fun startRefreshLinks(gatewayId: String, deviceId: String): Int {
        return -1
    }
}
