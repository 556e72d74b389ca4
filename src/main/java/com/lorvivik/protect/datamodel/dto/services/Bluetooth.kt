/*
 * Holds Bluetooth address and key strings as nullable JSON fields, and update merges in only the
 * non-null values of another instance.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Bluetooth(
    @Json(name = "mac_address")
    var macAddress: String? = null,

    @Json(name = "aes_key")
    var aesKey: String? = null,

    @Json(name = "ed25519_Pubkey")
    var ed25519Pubkey: String? = null
) {
    /**
     * A null argument leaves everything unchanged.
     */
    fun update(bluetooth: Bluetooth?) = apply {
        bluetooth?.macAddress?.let { this.macAddress = it }
        bluetooth?.aesKey?.let { this.aesKey = it }
        bluetooth?.ed25519Pubkey?.let { this.ed25519Pubkey = it }
    }
}
