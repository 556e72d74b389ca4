/*
 * Models gateway notifications as a sealed hierarchy of immutable event types, each of which can
 * be built from a JSONObject. Every leaf class has a primary constructor taking typed values and a
 * secondary constructor that reads the same fields by key and delegates to it. Both pass timestamp
 * and name up to Event and gatewayId up to GatewayEvent. Protocol and Synchronization are nested
 * sealed groups, so an exhaustive when can match a whole group or its individual members. The JSON
 * constructors never check the "name" value against the class being built, so the caller decides
 * which subclass a payload becomes.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asIntList
import org.json.JSONObject

/**
 * Sealed, so every subtype is declared in this file, and a when over GatewayEvent is checked for
 * exhaustiveness at compile time; adding a subtype forces each such when to handle it. gatewayId
 * is the only field shared by all gateway events beyond what Event holds.
 */
sealed class GatewayEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
) : Event(timestamp, name) {

    class Activated(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val partnerId: String,
        val gatewayType: Int,
        val gatewaySubType: Int
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * Uses the opt* readers, so a missing or mistyped key yields a default (0 for numbers)
         * instead of throwing; a payload without gatewayType therefore produces gatewayType 0, not
         * an error.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("partnerId"),
            json.optInt("gatewayType"), json.optInt("gatewaySubType"),
        )
    }

    class ActiveProtocolsChanged(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val protocolTypes: List<Int>,
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * optJSONArray returns null when "protocolTypes" is absent or not an array. asIntList is
         * called on that result without a safe call, so its receiver must accept null; what list
         * comes back in that case is up to that extension.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optJSONArray("protocolTypes").asIntList()
        )
    }

    class Alive(
        timestamp: Long,
        name: String,
        gatewayId: String
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId")
        )
    }

    /**
     * Has the same partner and type fields as Activated plus status; the two classes are separate
     * and share no common supertype below GatewayEvent.
     */
    class Associated(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val partnerId: String,
        val status: Int,
        val gatewayType: Int,
        val gatewaySubType: Int
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * The JSON keys match the constructor parameter names one for one; renaming a property
         * without updating its key silently leaves the default value in place.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("partnerId"),
            json.optInt("status"), json.optInt("gatewayType"),
            json.optInt("gatewaySubType"),
        )
    }

    class Attached(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val setupOID: String
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("setupOID")
        )
    }

    class Boot(
        timestamp: Long,
        name: String,
        gatewayId: String
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId")
        )
    }

    class Deactivated(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val partnerId: String,
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("partnerId")
        )
    }

    class Detached(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val setupOID: String
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * Reads the same keys as Attached's JSON constructor; only the class chosen by the caller
         * tells the two apart.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("setupOID")
        )
    }

    class Dissociated(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val partnerId: String
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("partnerId")
        )
    }

    class Down(
        timestamp: Long,
        name: String,
        gatewayId: String
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId")
        )
    }

    class FirmwareUpdateCompleted(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val setupOID: String,
        val firmwareType: String,
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * firmwareType is read as a string here, while the type fields of other events, such as
         * gatewayType and functionType, are read as ints.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("setupOID"),
            json.optString("firmwareType"),
        )
    }

    class FunctionChanged(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val functionType: Int,
        val enabled: Boolean
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * optBoolean returns false when "enabled" is missing or not a boolean, so an incomplete
         * payload reads as a disabled function.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optInt("functionType"),
            json.optBoolean("enabled")
        )
    }

    /**
     * newGatewayId sits alongside the inherited gatewayId, so consumers can relate events recorded
     * under the old id to those recorded under the new one.
     */
    class Migrated(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val newGatewayId: String,
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("newGatewayId")
        )
    }

    class ModeChanged(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val mode: Int,
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optInt("mode")
        )
    }

    class PlaceUpdated(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val setupOID: String,
        val placeOID: String,
    ) : GatewayEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optString("setupOID"),
            json.optString("placeOID")
        )
    }

    /**
     * Lifts protocolType into the sealed parent so code matching any Protocol event can read it
     * without casting to Down or Ready.
     */
    sealed class Protocol(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val protocolType: Int,
    ) : GatewayEvent(timestamp, name, gatewayId) {

        /**
         * Distinct from GatewayEvent.Down; inside Protocol the simple name Down resolves to this
         * class, so code elsewhere must qualify it as Protocol.Down to avoid matching the wrong
         * type.
         */
        class Down(
            timestamp: Long,
            name: String,
            gatewayId: String,
            protocolType: Int
        ) : Protocol(timestamp, name, gatewayId, protocolType) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"), json.optString("name"),
                json.optString("gatewayId"), json.optInt("protocolType")
            )
        }

        class Ready(
            timestamp: Long,
            name: String,
            gatewayId: String,
            protocolType: Int
        ) : Protocol(timestamp, name, gatewayId, protocolType) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"), json.optString("name"),
                json.optString("gatewayId"), json.optInt("protocolType")
            )
        }
    }

    /**
     * Groups the start, end and failure of a synchronization; only Failed adds a field beyond the
     * common gateway ones.
     */
    sealed class Synchronization(
        timestamp: Long,
        name: String,
        gatewayId: String
    ) : GatewayEvent(timestamp, name, gatewayId) {

        class Ended(
            timestamp: Long,
            name: String,
            gatewayId: String
        ) : Synchronization(timestamp, name, gatewayId) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"), json.optString("name"), json.optString("gatewayId")
            )
        }

        class Failed(
            timestamp: Long,
            name: String,
            gatewayId: String,
            val failureType: String,
        ) : Synchronization(timestamp, name, gatewayId) {
            /**
             * failureType is kept as a string, with no mapping to a fixed set of values in this
             * class.
             */
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"), json.optString("name"),
                json.optString("gatewayId"), json.optString("failureType")
            )
        }

        class Started(
            timestamp: Long,
            name: String,
            gatewayId: String
        ) : Synchronization(timestamp, name, gatewayId) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"), json.optString("name"),
                json.optString("gatewayId")
            )
        }
    }

    class TimeReliabilityChanged(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val reliable: Boolean
    ) : GatewayEvent(timestamp, name, gatewayId) {
        /**
         * If "reliable" is absent, optBoolean yields false, so a missing flag is reported as
         * unreliable time.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"), json.optString("name"),
            json.optString("gatewayId"), json.optBoolean("reliable")
        )
    }
}
