package com.drarefen.epos.events

import org.json.JSONObject

/**
 * An e-mail notification sent for a setup.
 */
class EmailNotificationEvent(

        /**
         * (Date) message timestamp.
         */
        timestamp: Long,

        /**
         * (String) <.*Event>.
         */
        name: String,

        /**
         * (String) partnerId of the workflow that is sending this event.
         */
        val partnerId: String,

        /**
         * (String) OID of the concerned gateway.
         */
        val setupOID: String,

        val from: String,

        val email: String,

        val replyTo: String,

        val subject: String,

        val contents: String,

        val personal: String

) : Event(timestamp, name) {

    /**
     * Builds the event from a JSON message. Any absent key yields an empty string rather than
     * null, and an absent timestamp yields 0, so missing fields never make construction fail.
     */
    @Suppress("CanBePrimaryConstructorProperty")
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("partnerId"),
            json.optString("setupOID"),
            json.optString("from"),
            json.optString("email"),
            json.optString("replyTo"),
            json.optString("subject"),
            json.optString("contents"),
            json.optString("personal")
    )
}
