/*
 * Holds nullable Wi-Fi fields read from JSON: rssi, ssid, MAC address, country zone, security type
 * and a scan-request flag. update merges another Wifi into this one field by field, copying only
 * non-null values, and returns this. Passing null changes nothing, and a null field in the
 * argument never clears an existing value.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Wifi(
    @Json(name = "rssi") var rssi: Int? = null,
    @Json(name = "ssid") var ssid: String? = null,
    @Json(name = "mac_address") var macAddress: String? = null,
    @Json(name = "country_zone") var countryZone: String? = null,
    @Json(name = "security_type") var securityType: SecurityType? = null,
    @Json(name = "scan_requested") var scanRequested: Boolean? = null,
) {
    fun update(wifi: Wifi?): Wifi {
        wifi?.let {
            it.rssi?.let { value -> rssi = value }
            it.ssid?.let { value -> ssid = value }
            it.macAddress?.let { value -> macAddress = value }
            it.countryZone?.let { value -> countryZone = value }
            it.securityType?.let { value -> securityType = value }
            it.scanRequested?.let { value -> scanRequested = value }
        }
        return this
    }
}
