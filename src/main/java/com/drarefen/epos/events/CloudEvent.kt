/*
 * Represents cloud synchronization failures for a setup group as two sealed variants that share
 * the same group identifier and failure type, each built from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class CloudEvent(
        timestamp: Long,
        name: String,
        val setupGroupOID: String,
        val failureType: String
) : Event(timestamp, name) {
    /**
     * Both variants read the same four keys, so only the subclass the caller chooses separates a
     * setup-group failure from the other kind. Missing keys yield empty strings and a timestamp of
     * 0.
     */
    class SetupGroupSynchronizationFailed(
            timestamp: Long,
            name: String,
            setupGroupOID: String,
            failureType: String
    ) : CloudEvent(timestamp, name, setupGroupOID, failureType) {
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupGroupOID = json.optString("setupGroupOID"),
                failureType = json.optString("failureType")
        )
    }

    class SynchronizationFailed(
            timestamp: Long,
            name: String,
            setupGroupOID: String,
            failureType: String
    ) : CloudEvent(timestamp, name, setupGroupOID, failureType) {
        internal constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupGroupOID = json.optString("setupGroupOID"),
                failureType = json.optString("failureType")
        )
    }
}
