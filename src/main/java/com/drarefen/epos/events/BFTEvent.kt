/*
 * Models the results of BFT setup operations as nested sealed hierarchies: single gateway
 * discovery, multiple gateway discovery and OAuth token generation, each split into Completed and
 * Failed. Every event carries the setupOID from BFTEvent, and a when can match a whole operation
 * or one outcome of it. The single-gateway and token failures carry a failureType string, while
 * the multiple-gateway failure has no detail. DiscoverGateways.Completed is the only event here
 * that builds nested model objects, turning a JSON array into BFTGateway instances.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.BFTGateway
import org.json.JSONObject

// BFT

sealed class BFTEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(timestamp, name) {

    // Discover Gateway

    sealed class DiscoverGateway(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : BFTEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : DiscoverGateway(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID")
            )
        }

        /**
         * failureType is kept as the raw payload string, and an absent key gives an empty string,
         * not null.
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val failureType: String
        ) : DiscoverGateway(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("failureType")
            )
        }
    }

    // Discover Gateways

    sealed class DiscoverGateways(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : BFTEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val gateways: List<BFTGateway>
        ) : DiscoverGateways(timestamp, name, setupOID) {

            /**
             * If gateways is missing or is not an array, optJSONArray returns null and the elvis
             * gives an empty list, so gateways is never null.
             */
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optJSONArray("gateways")?.let { jarr ->
                    (0 until jarr.length()).mapNotNull {
                        // Each element is passed to BFTGateway's JSONObject constructor, which is
                        // found by reflection. If that constructor does not exist, every element
                        // maps to null and mapNotNull drops it, so a three-element array gives an
                        // empty list. Only NoSuchMethodException is caught here, so an exception
                        // thrown inside the constructor propagates out of this event's
                        // constructor.
                        return@mapNotNull try {
                            BFTGateway::class.java.getConstructor(JSONObject::class.java)
                                .newInstance(jarr.optJSONObject(it))
                        } catch (e: NoSuchMethodException) {
                            null
                        }
                    }
                } ?: listOf()
            )
        }

        /**
         * Unlike DiscoverGateway.Failed, this failure carries no failureType.
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : DiscoverGateways(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID")
            )
        }
    }

    // Generate OAuth Tokens

    sealed class GenerateOAuthTokens(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : BFTEvent(timestamp, name, setupOID) {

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
         * Has the same shape as DiscoverGateway.Failed: setupOID plus the failureType string from
         * the payload.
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
