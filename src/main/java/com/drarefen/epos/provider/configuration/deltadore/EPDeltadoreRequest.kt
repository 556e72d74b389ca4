/*
 * Sends the deltadore configuration requests: a PUT that refreshes tokens, a POST that asks for an
 * authentication URL, and POSTs that list gateway candidates and authorise one gateway. Each call
 * builds a fresh request under config/deltadore and returns the value of send().
 */
package com.drarefen.epos.provider.configuration.deltadore

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

object EPDeltadoreRequest: IDeltadoreRequest {
	override fun startRefreshToken(): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.put)
			.headerContentTypeJsonUtf8()
			.setUrl("config", "deltadore", "tokens")
			.send()

	@Throws(JSONException::class)
	override fun startCreateAuthenticationURL(
		redirectURL: String,
		applicationID: String?
	): Int {
		// redirectURL is passed to setUrl without being URL-encoded first.
		val requestBuilder = EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "deltadore", "createAuthenticationURL", redirectURL)

		// The applicationId body is added only for a non-null ID; with null the POST carries no
		// data.
		applicationID?.let { appId ->
			val jsonObject = JSONObject().apply {
				put("applicationId", appId)
			}
			requestBuilder.setPostData(jsonObject)
		}

		return requestBuilder.send()
	}

	override fun startDiscoverGateways(): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "deltadore", "discoverGatewaysCandidates")
			.send()

	override fun startAuthoriseGateways(gatewayId: String): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "deltadore", "gateways", gatewayId, "authorizedGateways")
			.send()
}
