/*
 * Contract for the local token calls; any method an implementation does not override returns -1.
 */
package com.drarefen.epos.provider.local

interface ILocalModuleRequest {
    fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int {
        return -1
    }

    fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int {
        return -1
    }

    fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int {
        return -1
    }
}
