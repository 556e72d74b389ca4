/*
 * Turns JSON payloads into a sealed hierarchy of OpenDoorEvent objects, split into Discover and
 * GenerateOAuthTokens groups, each with a Completed and a Failed leaf. Each leaf's secondary
 * constructor reads its keys with the org.json opt getters and passes timestamp, name and setupOID
 * up through its group to Event. Absent keys never throw: numbers become 0 and text an empty
 * string.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.OpenDoorsDeviceCandidate
import org.json.JSONObject

/**
 * Sealed, so a when over OpenDoorEvent can be exhaustive across the four leaves. setupOID is the
 * one field every leaf shares.
 */
sealed class OpenDoorEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(timestamp, name) {

    sealed class Discover(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : OpenDoorEvent(timestamp, name, setupOID) {


        /**
         * Successful discovery result, carrying the gateway id and the parsed device candidates.
         */
        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val gatewayId: String,
            val candidates: List<OpenDoorsDeviceCandidate>
        ) : Discover(timestamp, name, setupOID) {

            /**
             * A missing or non-array "candidates" key makes optJSONArray return null, so the elvis
             * yields an empty list rather than failing.
             */
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("gatewayId"),
                json.optJSONArray("candidates")?.let { array ->
                    // Each entry is built through the candidate's JSONObject constructor; failures are skipped
                    (0 until array.length()).mapNotNull { i ->
                        try {
                            // The constructor taking a JSONObject is looked up by reflection for
                            // each index. Only NoSuchMethodException is caught, so anything thrown
                            // inside the candidate constructor propagates out of this constructor.
                            OpenDoorsDeviceCandidate::class.java
                                .getConstructor(JSONObject::class.java)
                                .newInstance(array.optJSONObject(i))
                        } catch (e: NoSuchMethodException) {
                            // mapNotNull drops this null. Because the same lookup runs for every
                            // index, a 3-entry array yields either 3 candidates or none.
                            null
                        }
                    }
                } ?: emptyList()
            )
        }

        /**
         * Unlike Completed, a failed discovery carries userId and failureType and has no gateway
         * or candidates.
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val userId: String,
            val failureType: String
        ) : Discover(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("userId"),
                json.optString("failureType")
            )
        }
    }

    /**
     * Groups the token-generation outcomes. Only Failed adds a field beyond the shared three.
     */
    sealed class GenerateOAuthTokens(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : OpenDoorEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : GenerateOAuthTokens(timestamp, name, setupOID) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID")
            )
        }

        /**
         * failureType is read as text and is empty when the key is absent.
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val failureType: String
        ) : GenerateOAuthTokens(timestamp, name, setupOID) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("failureType")
            )
        }
    }
}
