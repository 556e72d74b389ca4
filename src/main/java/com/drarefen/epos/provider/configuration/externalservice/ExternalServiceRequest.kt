/*
 * Builds one-shot HTTP requests for an external service's auth tokens: a GET on the OAUTH2 token
 * path and a DELETE on the parent tokens path, each returning the Int from send().
 */
package com.drarefen.epos.provider.configuration.externalservice

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Holds no state, so each call builds a fresh request and calls share nothing.
 */
object ExternalServiceRequest : IExternalServiceRequest {

    /**
     * Gets the Lorvivik token.
     */
    override fun getLorvivikToken(): Int = EPRequestBuilder.create().setMethod(EPRequest.Method.get).setUrl("setup", "externalServices", "somfyprotect", "auth", "tokens", "OAUTH2").send()

    /**
     * Deletes the Lorvivik Protect token.
     */
    override fun deleteLorvivikToken(): Int = EPRequestBuilder.create().setMethod(EPRequest.Method.delete).setUrl("setup", "externalServices", "somfyprotect", "auth", "tokens").send()
}
