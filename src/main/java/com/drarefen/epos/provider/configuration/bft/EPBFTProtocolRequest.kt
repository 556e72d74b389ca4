/*
 * Sends the bft configuration requests: a POST that exchanges a login and password for tokens,
 * then POSTs that discover gateways and the devices behind one gateway. Each call builds a new
 * request under config/bft and returns the result of send().
 */
package com.drarefen.epos.provider.configuration.bft

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

object EPBFTProtocolRequest: IBFTProtocolRequest {
	override fun startBFTAuthentTokenWithLogin(login: String, password: String): Int {
		// The credentials travel in a JSON body under the keys userName and userPassword, not in
		// the URL.
		val jsonObject = JSONObject()
		jsonObject.put("userName", login)
		jsonObject.put("userPassword", password)
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl("config", "bft", "tokensFromCredentials")
			.setPostData(jsonObject)
			.send()
	}

	override fun startBFTDiscoverGateways(): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "bft", "discoverGateways")
			.send()

	override fun startBFTDiscoverGateway(gatewayId: String): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "bft", "discoverGateways", gatewayId)
			.send()

	override fun startBFTDiscoverDevices(gatewayId: String): Int =
		EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.setUrl("config", "bft", gatewayId, "discoverDevices")
			.send()
}
