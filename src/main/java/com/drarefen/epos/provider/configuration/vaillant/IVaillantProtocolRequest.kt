/*
 * Declares the two Vaillant discovery requests; both return -1 unless an implementer overrides
 * them.
 */
package com.drarefen.epos.provider.configuration.vaillant

import org.json.JSONException

interface IVaillantProtocolRequest {
    @Throws(JSONException::class)
    fun startVaillantDiscoverGateway(serialNumber: String): Int {
        return -1
    }

    fun startVaillantDiscoverDevices(gatewayId: String): Int {
        return -1
    }
}
