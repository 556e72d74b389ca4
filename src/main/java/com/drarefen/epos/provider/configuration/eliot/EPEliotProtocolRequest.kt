package com.drarefen.epos.provider.configuration.eliot

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

/**
 * Each method builds one request and returns the Int that send() gives. Refresh (PUT, no body) and
 * login (POST with credentials) share the tokens path.
 */
object EPEliotProtocolRequest : IEliotProtocolRequest {

    /**
     * Refreshes an access token for the user who is logged in with Eliot.
     */
    override fun startRefreshToken(): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.put).headerContentTypeJsonUtf8().setUrl("config", "eliot", "tokens").send()

    /**
     * Searches for a specific Gateway.
     */
    override fun startDiscoverGateway(gatewayID: String): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl("config", "eliot", "discoverGateway", gatewayID).send()


    /**
     * Searches for the Gateways to be added into the gateway.
     */
    override fun startDiscoverGateways(): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl("config", "eliot", "discoverGateways").send()

    /**
     * Gets Eliot devices that are linked to the user's account.
     */
    override fun startDiscoverEliotDevices(gatewayID: String): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl("config", "eliot", "gateways", gatewayID, "discoverDevices").send()

    /**
     * Creates an authentication url for Eliot for a user account.
     */
    @Throws(JSONException::class)
    override fun startCreateAuthenticationURL(redirectURL: String, applicationID: String?): Int =
        EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl("config", "eliot", "createAuthenticationURL", redirectURL).apply {
            // The body is attached only for a non-null applicationID, so an empty string is still
            // sent, unlike in startAuthenticationUrlForEliot. A JSONException from put propagates,
            // as declared. The redirect URL goes into the path without the encoding that method
            // applies.
            applicationID?.let {
                val postData = JSONObject()
                postData.put("applicationId", it)
                setPostData(postData)
            }
        }.send()

    /**
     * Authenticates with the use of a username and password to Eliot.
     */
    override fun startAuthenticateEliotWithLogin(login: String, password: String): Int {


        val postData = JSONObject()
        // A failed put is only printed, and the request still goes out with whatever fields were
        // set.
        try {
            postData.put("username", login)
            postData.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "eliot", "tokens")
            .setPostData(postData)
            .send()
    }

    /**
     * Creates an authentication URL for Eliot for a user account.
     */
    override fun startAuthenticationUrlForEliot(redirectUrl: String, applicationId: String?): Int {
        val postData = JSONObject().apply {
            // A null or empty applicationId leaves an empty JSON object, which is still sent as
            // the body.
            if (!applicationId.isNullOrEmpty()) {
                try {
                    put("applicationId", applicationId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // Falls back to the raw URL if encoding fails
        val encodedUrl = try {
            URLEncoder.encode(redirectUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            redirectUrl
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "eliot", "createAuthenticationURL", encodedUrl)
            .headerContentTypeJsonUtf8()
            .setPostData(postData)
            .send()
    }
}
