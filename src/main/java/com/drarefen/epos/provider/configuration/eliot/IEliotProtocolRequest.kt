package com.drarefen.epos.provider.configuration.eliot

import org.json.JSONException

/**
 * Every method defaults to returning -1, so an implementation overrides only the calls it supports
 * and callers get -1 for the rest. Only startCreateAuthenticationURL gives applicationID a null
 * default.
 */
interface IEliotProtocolRequest {
    /**
     * Refreshes an access token for the user who is logged in with Eliot.
     */
    fun startRefreshToken(): Int = -1

    /**
     * Searches for a specific Gateway.
     */
    fun startDiscoverGateway(gatewayID: String): Int = -1

    /**
     * Searches for the Gateways to be added into the gateway.
     */
    fun startDiscoverGateways(): Int = -1

    /**
     * Gets Eliot devices that are linked to the user's account.
     */
    fun startDiscoverEliotDevices(gatewayID: String): Int = -1

    /**
     * Creates an authentication url for Eliot for a user account.
     */
    @Throws(JSONException::class)
    fun startCreateAuthenticationURL(redirectURL: String, applicationID: String? = null): Int = -1

    /**
     * Authenticates with the use of a username and password to Eliot.
     */
    fun startAuthenticateEliotWithLogin(login: String, password: String): Int = -1

    /**
     * Creates an authentication url for Eliot for a user account.
     */
    fun startAuthenticationUrlForEliot(redirectUrl: String, applicationId: String?): Int = -1
}
