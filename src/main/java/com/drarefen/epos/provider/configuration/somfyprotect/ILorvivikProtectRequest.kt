/*
 * Each default returns -1 and sends nothing. EPLorvivikProtectRequest overrides all six methods.
 */
package com.drarefen.epos.provider.configuration.somfyprotect

import java.io.UnsupportedEncodingException

import org.json.JSONException

interface ILorvivikProtectRequest {
    fun getTokenPut(): Int {
        return -1
    }

    fun startDiscoverDevices(gatewayID: String): Int {
        return -1
    }

    fun startDiscoverGateway(siteId: String): Int {
        return -1
    }

    @Throws(UnsupportedEncodingException::class)
    fun startDiscoverGateways(siteID: String): Int {
        return -1
    }

    /**
     * Named arguments use the declared type's parameter name, so callers typed as this interface
     * write withGuest rather than withGuests.
     */
    fun startDiscoverGatewaysCandidates(withGuest: Boolean): Int {
        return -1
    }

    @Throws(JSONException::class)
    fun startLogin(email: String, password: String): Int {
        return -1
    }
}
