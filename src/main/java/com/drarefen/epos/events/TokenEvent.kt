/*
 * Decodes gateway token lifecycle events from JSON into a sealed family of four subclasses:
 * creation, creation failure, removal and deletion failure. gatewayId lives in the base class, so
 * every token event carries it. Creation outcomes hold requestId, and the later events hold
 * tokenUUID. Missing keys decode as empty strings and a zero timestamp.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class TokenEvent(timestamp: Long, name: String, val gatewayId: String) : Event(timestamp, name) {
    class Created(timestamp: Long, name: String, gatewayId: String, val requestId: String, val tokenUUID: String) : TokenEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("requestId"),
            json.optString("tokenUUID")
        )
    }
    /**
     * A missing failureType decodes as an empty string, so a failure event with no reason still
     * builds.
     */
    class CreationFailed(timestamp: Long, name: String, gatewayId: String, val requestId: String, val failureType: String) : TokenEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("requestId"),
            json.optString("failureType")
        )
    }
    class DeletionFailed(timestamp: Long, name: String, gatewayId: String, val tokenUUID: String, val failureType: String) : TokenEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("tokenUUID"),
            json.optString("failureType")
        )
    }
    class Removed(timestamp: Long, name: String, gatewayId: String, val tokenUUID: String) : TokenEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("tokenUUID")
        )
    }
}
