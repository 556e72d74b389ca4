/*
 * Sends login and logout requests to the web service. Login validates the credentials first. It
 * then points the request manager at the primary or backup server, which has to happen before
 * send, and posts the form-encoded credential query.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

internal object AuthenticatorRequestOnline : IAuthenticatorRequest {

    override fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int {
        credentials.validate()
        EPOSAgent.getEPOSRequestManagerFactory().requestManager?.setWebServiceUrl(
            if (useMainServer) credentials.primaryServer else credentials.backupServer
        )
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("login")
            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            .setPostData(credentials.getQuery())
            .apply { setLogRestricted(true) }
            .send()
    }

    override fun logout(): Int {
        return EPRequestBuilder.create().setUrl("logout").send()
    }
}
