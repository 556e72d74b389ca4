/*
 * Declares the de dietrich setup calls without default bodies, so implementations must supply all
 * three; both token calls share one parameter list and may throw JSONException.
 */
package com.drarefen.epos.provider.configuration.dedietrich

import org.json.JSONException

interface IDeDietrichRequest {
	@Throws(JSONException::class)
	fun createTokenFromCredential(
		setupOid: String,
		partnerId: String,
		userName: String,
		password: String,
		brand: String,
		device: String,
		otp: String
	): Int

	@Throws(JSONException::class)
	fun refreshTokenFromCredential(
		setupOid: String,
		partnerId: String,
		userName: String,
		password: String,
		brand: String,
		device: String,
		otp: String
	): Int


	fun discoverGateway(setupOid: String): Int
}
