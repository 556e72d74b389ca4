/*
 * HkpGateway subclass adding only a DEFINITION_ID constant and requesting a Moshi adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpGatewaySiren : HkpGateway() {

    companion object {
        const val DEFINITION_ID = "home_secure_gateway_siren"
    }
}
