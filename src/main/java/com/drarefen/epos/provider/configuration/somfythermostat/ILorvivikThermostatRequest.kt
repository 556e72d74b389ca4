/*
 * Declares the thermostat account and discovery requests, each returning an Int. Every method has
 * a default body that returns -1, so an implementer overrides only the calls it supports.
 */
package com.drarefen.epos.provider.configuration.somfythermostat

import org.json.JSONException

interface ILorvivikThermostatRequest {
    /**
     * Marked deprecated, with authenticateWithCredentials named as the replacement; that call
     * takes a username and an application id.
     */
    @Deprecated("Deprecated function by overkiz", ReplaceWith("authenticateWithCredentials"))
    @Throws(JSONException::class)
    fun authenticateWithEmailPassword(email: String, password: String): Int {
        return -1
    }

    @Throws(JSONException::class)
    fun authenticateWithCredentials(username: String, password: String, applicationId: String): Int {
        return -1
    }
    fun getAuthToken(): Int {
        return -1
    }
    fun discoverGateways(): Int {
        return -1
    }

    fun discoverGateway(gatewayId: String): Int {
        return -1
    }

    fun discoverDevices(gatewayId: String): Int {
        return -1
    }
}
