/*
 * Declares the deltadore calls without default bodies, so every implementation supplies all four;
 * the authentication call may throw JSONException.
 */
package com.drarefen.epos.provider.configuration.deltadore

import org.json.JSONException

interface IDeltadoreRequest {
	fun startRefreshToken(): Int
	@Throws(JSONException::class)
	fun startCreateAuthenticationURL(
		redirectURL: String,
		applicationID: String?,
	): Int
	fun startDiscoverGateways(): Int
	fun startAuthoriseGateways(gatewayId: String): Int
}
