/*
 * Holds nullable MQTT connection state and settings bound to snake_case JSON keys, with an
 * in-place merge of partial updates.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
generateAdapter = true
)
class Mqtt(
    @Json(name = "is_connected")
    var isConnected: Boolean? = null,
    @Json(name = "ping_interval")
    var pingInterval: Int? = null,
    @Json(name = "last_online")
    var lastOnline: Int? = null,
    @Json(name = "last_offline")
    var lastOffline: Int? = null,
    @Json(name = "cloud_test_delay")
    var cloudTestDelay: Int? = null,
    @Json(name = "pub_key")
    var pubKey: String? = null,
    @Json(name = "mac_address")
    var macAddress: String? = null
) {

    /**
     * Each non-null field of mqtt overwrites the matching field here, while null fields and a null
     * mqtt leave values unchanged. With this.pingInterval 30 and mqtt.pingInterval 60, the result
     * holds 60. The method returns this for chaining.
     */
    fun update(mqtt: Mqtt?) : Mqtt {
        mqtt?.let {
            it.isConnected?.let { this.isConnected = it }
            it.pingInterval?.let { this.pingInterval = it }
            it.lastOnline?.let { this.lastOnline = it }
            it.lastOffline?.let { this.lastOffline = it }
            it.cloudTestDelay?.let { this.cloudTestDelay = it }
            it.pubKey?.let { this.pubKey = it }
            it.macAddress?.let { this.macAddress = it }
        }
        return this
    }
}
