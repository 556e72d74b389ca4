/*
 * Groups three notification event kinds under a sealed base that holds the shared setupOID.
 * Created and Deleted carry a pushSubscriptionOID. Event carries partner, application, device,
 * provider, message and user details. Each subclass has its own JSON constructor, which reads keys
 * with opt getters and passes timestamp, name and setupOID up to the base.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * This sealed class nests its own class named Event, so the superclass is written with its full
 * package path. That keeps it distinct from NotificationEvent.Event.
 */
sealed class NotificationEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : com.drarefen.epos.events.Event(timestamp, name) {

    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        val pushSubscriptionOID: String
    ) : NotificationEvent(timestamp, name, setupOID) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("pushSubscriptionOID")
        )
    }

    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
       val pushSubscriptionOID: String
    ) : NotificationEvent( timestamp,name, setupOID) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("pushSubscriptionOID")
        )
    }

    /**
     * Outside this class, code refers to it as NotificationEvent.Event. It extends
     * NotificationEvent, not the package-level Event directly.
     */
    class Event(
        timestamp: Long,
        name: String,
        setupOID: String,
        val partnerId: String,
        val applicationId: String,
        val deviceUdid: String,
        val provider: String,
        val message: String,
        val userId: String,
    ) : NotificationEvent(timestamp, name, setupOID) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("partnerId"),
            json.optString("applicationId"),
            json.optString("deviceUdid"),
            json.optString("provider"),
            json.optString("message"),
            json.optString("userId")
        )
    }

}
