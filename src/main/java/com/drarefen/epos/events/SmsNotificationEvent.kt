package com.drarefen.epos.events

import org.json.JSONObject

/**
 * This represents a SMS notification event
 *
 * @param[timestamp] the time when the event occurred
 * @param[name] the name of the event
 * @property[partnerId] the id of the partner
 * @property[setupOID] the oid of the setup on which this event occurred
 * @property[country] the country of the phone number
 * @property[phoneNumber] the phone number
 * @property[sourcePhoneNumber] the source phone number
 * @property[contents] the contents of the SMS message
 */
class SmsNotificationEvent internal constructor(
    timestamp: Long,
    name: String,
    val partnerId: String,
    val setupOID: String,
    val country: String,
    val phoneNumber: String,
    val sourcePhoneNumber: String,
    val contents: String
) : Event(timestamp, name) {

    /**
     * When its key is absent, each text field falls back to an empty string and timestamp to 0.
     * The phone numbers and contents are kept exactly as given, with no format check.
     */
    internal constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        partnerId = json.optString("partnerId"),
        setupOID = json.optString("setupOID"),
        country = json.optString("country"),
        phoneNumber = json.optString("phoneNumber"),
        sourcePhoneNumber = json.optString("sourcePhoneNumber"),
        contents = json.optString("contents")
    )
}
