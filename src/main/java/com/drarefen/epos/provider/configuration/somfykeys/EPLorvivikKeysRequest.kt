/*
 * Fetches the OAUTH2 tokens of the somfykeys external service with an explicit GET under
 * setup/externalServices. The call returns the Int from send().
 */
package com.drarefen.epos.provider.configuration.somfykeys

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPLorvivikKeysRequest : ILorvivikKeysRequest {
    override fun getAuth(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "externalServices", "somfykeys", "auth", "tokens", "OAUTH2")
            .send()
    }
}
