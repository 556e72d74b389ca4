/*
 * Issues the three OpenDoors discovery calls as POSTs through EPRequestBuilder, each returning the
 * number of the created request. Login discovery sends a JSON body, while gateway and device
 * discovery send EPPostDataOpenDoors form-encoded.
 */
package com.drarefen.epos.provider.configuration.openDoors

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataOpenDoors
import org.json.JSONObject

/**
 * OpenDoors protocol request implementation.
 */
object EPOpenDoorsProtocolRequest : IOpenDoorsProtocolRequest {

    override fun startOpenDoorsDiscoverWithLogin(
        login: String,
        password: String,
        applicationId: String
    ): Int {
        // putOpt skips null values, but these Kotlin String parameters are non-null, so username
        // and password are always in the body.
        val postData = JSONObject()
        postData.putOpt("username", login)
        postData.putOpt("password", password)
        // An empty applicationId is left out of the body instead of being sent as an empty string.
        if (applicationId.isNotEmpty()) {
            postData.putOpt("applicationId", applicationId)
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("config", "opendoors", "tokens")
            .setPostData(postData).send()
    }

    override fun startOpenDoorsDiscoverGateway(
        autoCreateDevices: Boolean,
        withGuests: Boolean
    ): Int {
        // Unlike device discovery, this call takes no gateway id, and the two flags travel only in
        // the form body.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "opendoors", "discoverGateway")
            .setPostData(EPPostDataOpenDoors(autoCreateDevices, withGuests))
            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").send()
    }

    override fun startOpenDoorsDiscoverDevices(
        gatewayId: String,
        autoCreateDevices: Boolean,
        withGuests: Boolean
    ): Int {
        // Sends the same form body as gateway discovery, but the gateway id sits between opendoors
        // and discoverDevices in the URL.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "opendoors",
                gatewayId,
                "discoverDevices"
            )
            .setPostData(EPPostDataOpenDoors(autoCreateDevices, withGuests))
            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").send()
    }
}
