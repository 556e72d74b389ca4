/*
 * Builds and sends the local token requests through EPRequestBuilder, each addressed under
 * config/{gatewayId}/local/tokens, and returns the Int from send(). Generation is a GET on the
 * generate path, creation a POST carrying a JSON body, and deletion a DELETE whose last path
 * segment is the token UUID.
 */
package com.drarefen.epos.provider.local

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

internal object LocalModuleRequestOnline : ILocalModuleRequest {
    override fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("config", gatewayId, "local", "tokens", "generate")
            .send()
    }

    override fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int {
        val params = JSONObject()
        // If a put throws, the stack trace is printed and the request is still sent with whatever
        // fields were already added.
        try {
            params.put("token", token)
            params.put("label", label)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("config", gatewayId, "local", "tokens")
            .setPostData(params)
            .send()
    }

    override fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .addHeader("Content-Type", "application/json")
            .setUrl("config", gatewayId, "local", "tokens", tokenUUID)
            .send()
    }
}
