package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the mac address and the public key of a device for provisioning.
 */
@JsonClass(generateAdapter = true)
data class ApiParamDeviceProvisioning(
    @field:Json(name = "mac_address") val macAddress: String,
    @field:Json(name = "public_key") val publicKey: String) {
}
