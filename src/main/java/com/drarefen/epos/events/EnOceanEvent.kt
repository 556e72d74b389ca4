/*
 * Models EnOcean gateway notifications as a sealed tree of Event subclasses. The root keeps the
 * gatewayId once, and every subclass passes its own value up to it. Each concrete leaf has a
 * JSONObject constructor that reads keys with optLong and optString and hands them to the primary
 * constructor. None of them checks the "name" key, so the caller chooses which leaf to build, and
 * the name it stores is never matched against that class. Learn, Start and Stop add no fields;
 * they only group leaves so that a when over any sealed level can be exhaustive.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * gatewayId is the only property this root declares itself. Subclasses take it as a plain
 * parameter, so reading it on any leaf returns this one field.
 */
sealed class EnOceanEvent(

        /**
         * (Date) message timestamp.
         */
        timestamp: Long,

        /**
         * (String) <.*Event>.
         */
        name: String,

        val gatewayId: String

) : Event(timestamp, name) {

    /**
     * This leaf adds no field of its own, so its JSON form needs only timestamp, name and
     * gatewayId.
     */
    class BadDeviceStimulation(

            /**
             * (Date) message timestamp.
             */
            timestamp: Long,

            /**
             * (String) <.*Event>.
             */
            name: String,

            gatewayId: String

    ) : EnOceanEvent(timestamp, name, gatewayId) {

        /**
         * A missing key gives optLong's 0 or optString's empty default instead of throwing, so a
         * malformed payload still builds an event.
         */
        @Suppress("CanBePrimaryConstructorProperty")
        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("gatewayId")
        )
    }

    /**
     * Adds address on top of the shared fields.
     */
    class KnownDeviceFound(

            /**
             * (Date) message timestamp.
             */
            timestamp: Long,

            /**
             * (String) <.*Event>.
             */
            name: String,

            gatewayId: String,

            val address: String

    ) : EnOceanEvent(timestamp, name, gatewayId) {

        /**
         * Reads the same keys as BadDeviceStimulation plus "address", which falls back to
         * optString's default when absent.
         */
        @Suppress("CanBePrimaryConstructorProperty")
        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("gatewayId"),
                json.optString("address")
        )
    }

    /**
     * Sealed with no fields of its own. A when over Learn must cover Start.Failed, Start.Started,
     * ModeTimeout, Stop.Failed and Stop.Stopped.
     */
    sealed class Learn(

            /**
             * (Date) message timestamp.
             */
            timestamp: Long,

            /**
             * (String) <.*Event>.
             */
            name: String,

            gatewayId: String

    ) : EnOceanEvent(timestamp, name, gatewayId) {

        /**
         * Sealed grouping of Failed and Started. It is separate from Stop, which also has a class
         * named Failed.
         */
        sealed class Start(

                /**
                 * (Date) message timestamp.
                 */
                timestamp: Long,

                /**
                 * (String) <.*Event>.
                 */
                name: String,

                gatewayId: String

        ) : Learn(timestamp, name, gatewayId) {

            /**
             * Shares the simple name Failed with Stop.Failed, so code that imports both has to
             * qualify them as Start.Failed and Stop.Failed.
             */
            class Failed(

                    /**
                     * (Date) message timestamp.
                     */
                    timestamp: Long,

                    /**
                     * (String) <.*Event>.
                     */
                    name: String,

                    gatewayId: String,

                    val failureType: String

            ) : Start(timestamp, name, gatewayId) {

                /**
                 * failureType is kept as raw text and is not checked against any fixed set.
                 */
                @Suppress("CanBePrimaryConstructorProperty")
                constructor(json: JSONObject) : this(
                        json.optLong("timestamp"),
                        json.optString("name"),
                        json.optString("gatewayId"),
                        json.optString("failureType")
                )
            }

            /**
             * Has the same shape as BadDeviceStimulation and differs only in its type, which
             * callers match on.
             */
            class Started(

                    /**
                     * (Date) message timestamp.
                     */
                    timestamp: Long,

                    /**
                     * (String) <.*Event>.
                     */
                    name: String,

                    gatewayId: String

            ) : Start(timestamp, name, gatewayId) {

                /**
                 * Reads only the three shared keys.
                 */
                @Suppress("CanBePrimaryConstructorProperty")
                constructor(json: JSONObject) : this(
                        json.optLong("timestamp"),
                        json.optString("name"),
                        json.optString("gatewayId")
                )
            }
        }

        /**
         * A direct child of Learn, outside both Start and Stop, so a when over Start or Stop does
         * not reach it.
         */
        class ModeTimeout(

                /**
                 * (Date) message timestamp.
                 */
                timestamp: Long,

                /**
                 * (String) <.*Event>.
                 */
                name: String,

                gatewayId: String

        ) : Learn(timestamp, name, gatewayId) {

            /**
             * Reads only the three shared keys.
             */
            @Suppress("CanBePrimaryConstructorProperty")
            constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("gatewayId")
            )
        }

        /**
         * Mirrors Start: a sealed pair of Failed and Stopped with no added fields.
         */
        sealed class Stop(

                /**
                 * (Date) message timestamp.
                 */
                timestamp: Long,

                /**
                 * (String) <.*Event>.
                 */
                name: String,

                gatewayId: String

        ) : Learn(timestamp, name, gatewayId) {

            /**
             * Keeps failureType in the same way as Start.Failed.
             */
            class Failed(

                    /**
                     * (Date) message timestamp.
                     */
                    timestamp: Long,

                    /**
                     * (String) <.*Event>.
                     */
                    name: String,

                    gatewayId: String,

                    val failureType: String

            ) : Stop(timestamp, name, gatewayId) {

                /**
                 * Reads "failureType" with optString, so an absent key gives the default instead
                 * of an error.
                 */
                @Suppress("CanBePrimaryConstructorProperty")
                constructor(json: JSONObject) : this(
                        json.optLong("timestamp"),
                        json.optString("name"),
                        json.optString("gatewayId"),
                        json.optString("failureType")
                )
            }

            /**
             * Carries only the shared fields.
             */
            class Stopped(

                    /**
                     * (Date) message timestamp.
                     */
                    timestamp: Long,

                    /**
                     * (String) <.*Event>.
                     */
                    name: String,

                    gatewayId: String

            ) : Stop(timestamp, name, gatewayId) {

                /**
                 * Reads only the three shared keys.
                 */
                @Suppress("CanBePrimaryConstructorProperty")
                constructor(json: JSONObject) : this(
                        json.optLong("timestamp"),
                        json.optString("name"),
                        json.optString("gatewayId")
                )
            }
        }
    }

    /**
     * Has the most fields of any leaf here: baseAddress and telegramType are stored as raw strings
     * next to the shared fields.
     */
    class PartialProfileFound(

            /**
             * (Date) message timestamp.
             */
            timestamp: Long,

            /**
             * (String) <.*Event>.
             */
            name: String,

            gatewayId: String,

            val baseAddress: String,

            val telegramType: String

    ) : EnOceanEvent(timestamp, name, gatewayId) {


        /**
         * Five keys are read in constructor order, and each missing one falls back to its opt
         * default.
         */
        @Suppress("CanBePrimaryConstructorProperty")
        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("gatewayId"),
                json.optString("baseAddress"),
                json.optString("telegramType")
        )
    }
}
