/*
 * Sends de dietrich configuration requests for one setup, identified by setupOid in the URL path.
 * Creating and refreshing a token post the same five-field JSON body and differ only in the path
 * segment tokenFromCredentials versus refreshTokenFromCredentials. Gateway discovery posts no
 * body. Each method returns what send() returns.
 */
package com.drarefen.epos.provider.configuration.dedietrich

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

object EPDeDietrichRequest: IDeDietrichRequest {
	@Throws(JSONException::class)
	override fun createTokenFromCredential(
		setupOid: String,
		partnerId: String,
		userName: String,
		password: String,
		brand: String,
		device: String,
		otp: String
	): Int {
		// These key names are what the server receives; otp is a non-null String, so its key is
		// always present in the body.
		val data = JSONObject().apply {
			put("userName", userName)
			put("password", password)
			put("brand", brand)
			put("device", device)
			put("otp", otp)
		}

		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl(
				"config",
				"dedietrichstc",
				"setup",
				setupOid,
				"cloud",
				"tokenFromCredentials",
				"partner",
				partnerId
			)
			.setPostData(data)
			.send()
	}

	@Throws(JSONException::class)
	override fun refreshTokenFromCredential(
		setupOid: String,
		partnerId: String,
		userName: String,
		password: String,
		brand: String,
		device: String,
		otp: String
	): Int {
		// Builds the same body as createTokenFromCredential, so a change to one field list must be
		// made in both.
		val data = JSONObject().apply {
			put("userName", userName)
			put("password", password)
			put("brand", brand)
			put("device", device)
			put("otp", otp)
		}

		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl(
				"config",
				"dedietrichstc",
				"setup",
				setupOid,
				"cloud",
				"refreshTokenFromCredentials",
				"partner",
				partnerId
			)
			.setPostData(data)
			.send()
	}

	override fun discoverGateway(setupOid: String): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl(
				"config",
				"dedietrichstc",
				"setup",
				setupOid,
				"discoverGateway"
			)
			.send()
}
