/*
 * Sends the Vaillant configuration requests through EPRequestBuilder as POSTs under
 * config/vaillant and returns whatever Int send() gives back. Gateway discovery sends the serial
 * number in a JSON body, while device discovery puts the gateway id in the URL path.
 */
package com.drarefen.epos.provider.configuration.vaillant

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

object EPVaillantProtocolRequest: IVaillantProtocolRequest {
    @Throws(JSONException::class)
    override fun startVaillantDiscoverGateway(serialNumber: String): Int {
        // JSONObject.put can throw JSONException, and the @Throws annotation declares it so Java
        // callers must handle it.
        val response = JSONObject()
        response.put("serialNumber", serialNumber)
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "vaillant",
                "discoverGateway"
                   )
            .headerContentTypeJsonUtf8()
            .setPostData(response)
            .send()
    }

    override fun startVaillantDiscoverDevices(gatewayId: String): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "vaillant",
                gatewayId,
                "discoverDevices"
                   )
            .send()
    }
}
