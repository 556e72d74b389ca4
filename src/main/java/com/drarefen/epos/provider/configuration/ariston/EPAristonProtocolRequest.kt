/*
 * Sends the ariston configuration requests: a PUT that refreshes tokens, POSTs that discover
 * gateways or the devices behind one gateway, and a POST that asks for an authentication URL. Each
 * call builds a fresh request under config/ariston and returns whatever send() returns.
 */
package com.drarefen.epos.provider.configuration.ariston

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

object EPAristonProtocolRequest: IAristonProtocolRequest {
	override fun startRefreshToken(): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.put)
			.headerContentTypeJsonUtf8()
			.setUrl("config", "ariston", "tokens")
			.send()

	override fun startDiscoverGateway(gatewayID: String): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "ariston", "discoverGateway", gatewayID)
			.send()

	override fun startDiscoverGateways(): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "ariston", "discoverGateways")
			.send()

	override fun startDiscoverDevices(gatewayID: String): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "ariston", "gateways", gatewayID, "discoverDevices")
			.send()

	@Throws(JSONException::class)
	override fun startCreateAuthenticationURL(
		redirectURL: String,
		applicationID: String?
	): Int {
		val encodedRedirectURL = try {
			URLEncoder.encode(redirectURL, "UTF-8")
		} catch (e: UnsupportedEncodingException) {
			e.printStackTrace()
			redirectURL
		}

		val requestBuilder = EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "ariston", "createAuthenticationURL", encodedRedirectURL)

		// A body is attached only when an application ID is given; with null the POST goes out
		// without post data.
		applicationID?.let { appId ->
			val jsonObject = JSONObject().apply {
				put("applicationId", appId)
			}
			requestBuilder.setPostData(jsonObject)
		}

		return requestBuilder.send()
	}
}
