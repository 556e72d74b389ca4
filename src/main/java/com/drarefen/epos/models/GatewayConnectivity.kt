package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents the connectivity of the gateway system
 */
data class GatewayConnectivity (private val jsonObject: JSONObject){

    /**
     * Declared in the body, so these fields are not part of the data class equals, hashCode or
     * toString, which use only jsonObject.
     */
    var status: Status
    val protocolVersion: String
    private val _problems: MutableList<String> = ArrayList()
    val problems: List<String>
        get() = _problems

    enum class Status(val value: String) {
        /**
         * The connectivity is unknown
         */
        UNKNOWN(""),

        /**
         * The system is ok, all the devices are on and connected
         */
        OK("OK"),

        /**
         * The system is partially on, some devices are not connected
         */
        PARTIAL("Partial"),

        /**
         * The system is disconnected, the cloud is not able to communicate with the devices
         */
        DISCONNECTED("Disconnected");

        companion object {
            fun fromString(value: String): Status {
                // Matches against the constant name, not value, ignoring case, so "partial" and
                // "PARTIAL" both give PARTIAL. A missing or unmatched status, including "", falls
                // back to UNKNOWN.
                return values().firstOrNull { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    init {
        // optString returns "" when "status" is absent, which resolves to UNKNOWN.
        status = Status.fromString(jsonObject.optString("status"))
        protocolVersion = jsonObject.optString("protocolVersion")
        // With no "problems" array the list stays empty rather than null.
        jsonObject.optJSONArray("problems")?.let { array ->
            for (i in 0 until array.length()) {
                _problems.add(array.optString(i))
            }
        }
    }
}
