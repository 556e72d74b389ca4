/*
 * Models external-service events as a sealed hierarchy sharing setupOID, with Credentials and URL
 * each built from a JSONObject by a secondary constructor.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class ExternalServiceEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(timestamp, name) {
    
    class Credentials(
        timestamp: Long,
        name: String,
        setupOID: String,
        val externalServiceCredentialsType: String
    ) : ExternalServiceEvent(timestamp, name, setupOID) {
        /**
         * An absent credentials type yields an empty string rather than null.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            externalServiceCredentialsType = json.optString("externalServiceCredentialsType")
        )
    }
    
    class URL(
        timestamp: Long,
        name: String,
        setupOID: String,
        val serviceId: String,
        val url: String
    ) : ExternalServiceEvent(timestamp, name, setupOID) {
        /**
         * serviceId and url stay raw strings; the url is neither parsed nor validated here, and
         * missing keys become empty strings.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            serviceId = json.optString("serviceId"),
            url = json.optString("url")
        )
    }
}
