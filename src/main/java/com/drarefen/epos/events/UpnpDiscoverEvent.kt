/*
 * Decodes UPnP discovery results for a gateway into two sealed subclasses, Complete and Failed,
 * and both inherit gatewayId from the base class.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class UpnpDiscoverEvent(timestamp: Long, name: String, val gatewayId: String) : Event(timestamp, name) {
    class Complete(timestamp: Long, name: String, gatewayId: String) : UpnpDiscoverEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId")
        )
    }

    /**
     * Only the failure case carries failureType, and an absent key leaves it as an empty string.
     */
    class Failed(timestamp: Long, name: String, gatewayId: String, val failureType: String) : UpnpDiscoverEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("failureType")
        )
    }
}
