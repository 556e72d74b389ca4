/*
 * Declares the ariston configuration calls, each defaulting to -1, so an implementation overrides
 * only the ones it supports.
 */
package com.drarefen.epos.provider.configuration.ariston

import org.json.JSONException

interface IAristonProtocolRequest {
	fun startRefreshToken(): Int = -1
	fun startDiscoverGateway(gatewayID: String): Int = -1
	fun startDiscoverGateways(): Int = -1
	fun startDiscoverDevices(gatewayID: String): Int = -1
	@Throws(JSONException::class)
	fun startCreateAuthenticationURL(
		redirectURL: String,
		applicationID: String? = null
	): Int = -1
}
