/*
 * Models end-user events as a sealed tree of read-only value holders built on Event, with one leaf
 * per kind of change, each of which can also be built from a JSONObject. The three branches cover
 * preference changes, account lifecycle and association changes, and logins, and every leaf
 * inherits userId and setupOID from the shared root. Each JSON constructor reads keys spelled
 * exactly like its parameters through optLong, optString and optBoolean, so a missing key gives 0,
 * an empty string or false instead of throwing. Because the root and both branches are sealed, a
 * when over EndUserEvent can name every leaf without an else branch.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Inside this file the nested EndUserEvent.Account class would hide the models Account type, so
 * this alias is how Updated and Associated refer to its nested template type.
 */
typealias AccountTemplate = com.drarefen.epos.models.Account.AccountTemplate

/**
 * Root of the tree: it keeps userId and setupOID as its own properties and hands timestamp and
 * name up to Event; its positional order is userId before setupOID.
 */
sealed class EndUserEvent(
    timestamp: Long,
    name: String,
    val userId: String,
    val setupOID: String
): Event(timestamp, name) {

    /**
     * Adds the preference identifier and name; Created and Updated also carry a value, while
     * Deleted carries none.
     */
    sealed class Preference(
        timestamp: Long,
        name: String,
        userId: String,
        setupOID: String,
        val preferenceOID: String,
        val preferenceName: String
    ) : EndUserEvent(timestamp, name, userId, setupOID) {

        class Created(
            timestamp: Long,
            name: String,
            userId: String,
            setupOID: String,
            preferenceOID: String,
            preferenceName: String,
            val preferenceValue: String
        ) : Preference(timestamp, name, userId, setupOID, preferenceOID, preferenceName) {
            /**
             * A JSON object without "preferenceValue" still builds an event, with an empty value,
             * and a missing or non-numeric "timestamp" becomes 0.
             */
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("userId"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("preferenceOID"),
                jsonObject.optString("preferenceName"),
                jsonObject.optString("preferenceValue")
            )
        }

        /**
         * Same fields and JSON keys as Created, so a change to one mapping usually belongs in
         * both.
         */
        class Updated(
            timestamp: Long,
            name: String,
            userId: String,
            setupOID: String,
            preferenceOID: String,
            preferenceName: String,
            val preferenceValue: String
        ) : Preference(timestamp, name, userId, setupOID, preferenceOID, preferenceName) {
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("userId"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("preferenceOID"),
                jsonObject.optString("preferenceName"),
                jsonObject.optString("preferenceValue")
            )
        }

        /**
         * Deletion carries only the identifiers and name; any "preferenceValue" key in the JSON is
         * not read.
         */
        class Deleted(
            timestamp: Long,
            name: String,
            userId: String,
            setupOID: String,
            preferenceOID: String,
            preferenceName: String
        ) : Preference(timestamp, name, userId, setupOID, preferenceOID, preferenceName) {
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("userId"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("preferenceOID"),
                jsonObject.optString("preferenceName")
            )
        }

    }

    /**
     * Account leaves take setupOID before userId, the reverse of the root constructor, and the
     * super call swaps them back; positional calls must follow this order or the two ids end up
     * exchanged.
     */
    sealed class Account(
        timestamp: Long,
        name: String,
        setupOID: String,
        userId: String,
    ): EndUserEvent(timestamp, name, userId, setupOID) {

        class Created(
            timestamp: Long,
            name: String,
            setupOID: String,
            userId: String
        ) : Account(timestamp, name, setupOID, userId) {
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("userId")
            )
        }

        /**
         * Carries a full snapshot of the account's profile and flags; Associated has the same
         * field list and JSON mapping, so edits should be kept in step.
         */
        class Updated(
            timestamp: Long,
            name: String,
            setupOID: String,
            userId: String,
            val locked: Boolean,
            val owner: Boolean,
            val templateName: AccountTemplate,
            val setupLabel: String,
            val firstName: String,
            val lastName: String,
            val email: String,
            val locale: String,
            val mobilePhone: String,
            val phoneNumber: String
        ) : Account(timestamp, name, setupOID, userId) {
            /**
             * A missing "locked" or "owner" reads as false, and the template text goes to
             * AccountTemplate.fromString, so how that function treats empty or unknown text
             * decides the template stored here.
             */
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("userId"),
                jsonObject.optBoolean("locked"),
                jsonObject.optBoolean("owner"),
                AccountTemplate.fromString(jsonObject.optString("templateName")),
                jsonObject.optString("setupLabel"),
                jsonObject.optString("firstName"),
                jsonObject.optString("lastName"),
                jsonObject.optString("email"),
                jsonObject.optString("locale"),
                jsonObject.optString("mobilePhone"),
                jsonObject.optString("phoneNumber")
            )
        }

        /**
         * Only the base identifiers are kept; any profile fields in the JSON are not read.
         */
        class Deleted(
            timestamp: Long,
            name: String,
            setupOID: String,
            userId: String
        ) : Account(timestamp, name, setupOID, userId) {
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("userId")
            )
        }

        /**
         * Mirrors Updated field for field, so code reading both can treat them alike apart from
         * the event kind.
         */
        class Associated(
            timestamp: Long,
            name: String,
            setupOID: String,
            userId: String,
            val locked: Boolean,
            val owner: Boolean,
            val templateName: AccountTemplate,
            val setupLabel: String,
            val firstName: String,
            val lastName: String,
            val email: String,
            val locale: String,
            val mobilePhone: String,
            val phoneNumber: String
        ) : Account(timestamp, name, setupOID, userId) {
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("userId"),
                jsonObject.optBoolean("locked"),
                jsonObject.optBoolean("owner"),
                AccountTemplate.fromString(jsonObject.optString("templateName")),
                jsonObject.optString("setupLabel"),
                jsonObject.optString("firstName"),
                jsonObject.optString("lastName"),
                jsonObject.optString("email"),
                jsonObject.optString("locale"),
                jsonObject.optString("mobilePhone"),
                jsonObject.optString("phoneNumber")
            )
        }

        /**
         * Like Deleted, only the identifiers and name are kept.
         */
        class Dissociated(
            timestamp: Long,
            name: String,
            setupOID: String,
            userId: String
        ) : Account(timestamp, name, setupOID, userId) {
            constructor(jsonObject: JSONObject) : this(
                jsonObject.optLong("timestamp"),
                jsonObject.optString("name"),
                jsonObject.optString("setupOID"),
                jsonObject.optString("userId")
            )
        }

    }

    /**
     * A direct leaf rather than a branch; it uses the same setupOID-then-userId order as the
     * Account leaves.
     */
    class Login(
        timestamp: Long,
        name: String,
        setupOID: String,
        userId: String,
        val userAgentType: String
    ) : EndUserEvent(timestamp, name, userId, setupOID) {
        /**
         * The user agent type is kept as raw text, empty when the key is absent.
         */
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("userId"),
            jsonObject.optString("userAgentType")
        )
    }

}
