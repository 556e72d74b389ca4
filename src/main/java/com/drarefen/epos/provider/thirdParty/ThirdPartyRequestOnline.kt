/*
 * Sends third-party model requests through EPRequestBuilder and returns the Int that send() gives.
 * Each method builds its URL from fixed path segments plus, where needed, the model name.
 */
package com.drarefen.epos.provider.thirdParty

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object ThirdPartyRequestOnline : IThirdPartyRequest {
    override fun getActivatedThirdPartyModels(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "thirdparty", "activated")
            .send()
    }

    override fun getSecurityStatusThirdParty(modelName: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "thirdparty", "model", modelName.encodeUtf8(), "security", "status")
            .send()
    }

    override fun unlockThirdPartySecurityAction(modelName: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "thirdparty", "model", modelName.encodeUtf8(), "security", "unlock")
            .send()
    }
}
