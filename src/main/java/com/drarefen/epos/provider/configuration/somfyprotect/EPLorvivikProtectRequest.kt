/*
 * Builds the somfyprotect configuration requests: token refresh and login, discovery of gateway
 * candidates, discovery of a gateway by site, and discovery of devices on a gateway. Bodies are
 * either JSON objects or a form-encoded string. A siteId is always URL-encoded as UTF-8 before it
 * is sent. Each method returns the Int from send().
 */
package com.drarefen.epos.provider.configuration.somfyprotect

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

object EPLorvivikProtectRequest : ILorvivikProtectRequest {
    /**
     * PUT to the same tokens path that startLogin POSTs to, but with no body.
     */
    override fun getTokenPut(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("config", "somfyprotect", "tokens")
            .send()
    }

    @Throws(JSONException::class)
    override fun startLogin(email: String, password: String): Int {
        val jsonObject = JSONObject()
        jsonObject.putOpt("username", email)
        jsonObject.putOpt("password", password)
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", "somfyprotect", "tokens")
                .setPostData(jsonObject)
                .send()
    }

    override fun startDiscoverGatewaysCandidates(withGuests: Boolean): Int {
        val jsonObject = JSONObject()
        // The Boolean is sent as a JSON value, so true gives the body {"withGuests":true}.
        jsonObject.putOpt("withGuests", withGuests)
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("config", "somfyprotect", "discoverGatewaysCandidates")
                .setPostData(jsonObject)
                .send()
    }

    /**
     * Sends siteId as a request parameter, whereas startDiscoverGateways puts it in a form body.
     */
    override fun startDiscoverGateway(siteId: String): Int {
        var siteId = siteId
        try {
            // "a b/c" encodes to "a+b%2Fc". The JVM always supports UTF-8, so the catch is not
            // reached; if it were, the unencoded siteId would be sent.
            siteId = URLEncoder.encode(siteId, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            //Must never happen
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("config", "somfyprotect", "discoverGateway")
                .addParameter("siteId", siteId)
                .send()
    }

    /**
     * Unlike startDiscoverGateway, this method lets an encoding failure reach the caller instead
     * of catching it.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun startDiscoverGateways(siteId: String): Int {
        // The body is a single form field, so siteId "a b" is sent as siteId=a+b.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .setUrl("config", "somfyprotect", "discoverGateway")
                .setPostData("siteId=" + URLEncoder.encode(siteId, "UTF-8"))
                .send()
    }

    /**
     * gatewayID is inserted as a path segment without encoding, between somfyprotect and
     * discoverDevices.
     */
    override fun startDiscoverDevices(gatewayID: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", "somfyprotect", gatewayID, "discoverDevices")
                .send()
    }
}
