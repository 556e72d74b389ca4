/*
 * Holds the fields sent for an end-user account and turns them into a JSON string that leaves out
 * empty strings and null values. Each companion factory fills only the fields its kind of request
 * uses and leaves the rest at their empty or null defaults, so toJSON emits just those keys.
 * AccountTemplate maps each access level to the string stored in templateName.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

data class Account(
    val endUser: EndUser,
    val password: String = "",
    val gatewayId: String = "",
    val userLocation: UserLocation? = null,
    val applicationId: String = "",
    val label: String = "",
    val templateName: String = "",
    val expiration: Long? = null,
) : Sendable {

    /**
     * toString returns the wire value, not the constant name, so templateName =
     * accountTemplate.toString() stores, for example, "ReadOnlyAccessEndUserTemplate".
     */
    enum class AccountTemplate constructor(private val value: String) {
        FullAccess("FullAccessEndUserTemplate"),
        ReadAndExecute("ReadAndExecuteEndUserTemplate"),
        ReadOnly("ReadOnlyAccessEndUserTemplate"),
        Minimal("MinimalAccessEndUserTemplate");

        override fun toString(): String {
            return this.value
        }

        companion object {

            /**
             * Matches against the wire values, ignoring case, and falls back to FullAccess on null
             * or no match: "readonlyaccessendusertemplate" gives ReadOnly, but "ReadOnly" gives
             * FullAccess.
             */
            fun fromString(value: String?): AccountTemplate {
                return values().firstOrNull { t -> (t.toString()).equals(value, ignoreCase = true) }
                    ?: FullAccess
            }
        }
    }

    companion object {
        /**
         * Creates the main account
         */
        @JvmStatic
        fun createMainAccount(
            endUser: EndUser,
            password: String,
            gatewayId: String,
            userLocation: UserLocation,
        ): Account {
            // With no label, template or expiration set, the JSON for a main account carries only
            // endUser, password, gatewayId and location.
            return Account(endUser, password = password, gatewayId = gatewayId, userLocation = userLocation)
        }

        /**
         * Creates a temporary Secondary Account
         */
        @JvmStatic
        fun createTempSecondaryAccount(
            endUser: EndUser,
            password: String,
            label: String,
            accountTemplate: AccountTemplate,
            expiration: Long,
        ): Account {
            // Leaves gatewayId and location unset, so they are left out; expiration is sent under
            // the key expirationTimestamp.
            return Account(
                endUser,
                password = password,
                label = label,
                templateName = accountTemplate.toString(),
                expiration = expiration
            )
        }

        /**
         * Creates a permanent Secondary Account
         */
        @JvmStatic
        fun createPermanentSecondaryAccount(
            endUser: EndUser,
            password: String,
            label: String,
            accountTemplate: AccountTemplate,
        ): Account {
            return Account(
                endUser,
                password = password,
                label = label,
                templateName = accountTemplate.toString()
            )
        }

        /**
         * Creates an account used to update the user information
         */
        @JvmStatic
        fun createUpdatedAccount(
            endUser: EndUser,
            gatewayId: String,
            userLocation: UserLocation,
        ): Account {
            // With no password given, toJSON leaves out the password key entirely.
            return Account(
                endUser = endUser,
                gatewayId = gatewayId,
                userLocation = userLocation
            )
        }
    }

    /**
     * endUser is always written; string fields are written only when non-empty, and expiration and
     * location only when non-null.
     */
    override fun toJSON(): String {
        JSONObject().apply {
            if (templateName.isNotEmpty()) {
                put("templateName", templateName)
            }
            if (label.isNotEmpty()) {
                put("label", label)
            }
            if (applicationId.isNotEmpty()) {
                put("applicationId", applicationId)
            }
            // endUser.toJSON() must give a JSON object string, because JSONObject's constructor
            // throws JSONException on anything else.
            put("endUser", JSONObject(endUser.toJSON()))
            if (password.isNotEmpty()) {
                put("password", password)
            }
            if (gatewayId.isNotEmpty()) {
                put("gatewayId", gatewayId)
            }
            expiration?.let {
                put("expirationTimestamp", it)
            }
            userLocation?.let {
                put("location", JSONObject(it.toJSON()))
            }
            // This return leaves toJSON from inside apply, and toString here is the JSONObject's,
            // not Account's.
            return toString()
        }
    }
}
