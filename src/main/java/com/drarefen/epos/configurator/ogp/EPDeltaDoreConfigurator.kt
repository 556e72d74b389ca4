/*
 * Sends Deltadore requests for token refresh, authentication URL creation and authorized-gateway
 * discovery, and reports each outcome to a listener. Token refresh and gateway discovery finish in
 * two steps: once the request is accepted, the code waits for a completed/failed event pair whose
 * handlers call the listener. A request error goes straight to the failure callback, and no events
 * are awaited. Authentication URL creation finishes in the request callback itself.
 */
package com.drarefen.epos.configurator.ogp

import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.EPListener
import com.drarefen.epos.models.AuthorizedGateway
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.configuration.deltadore.EPDeltadoreRequest

import kotlin.Pair

import org.json.JSONObject

object EPDeltaDoreConfigurator {
    /**
     * Sent whenever no URL is obtained, whether the response is empty or the request fails.
     */
    const val ERROR_NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL"

    interface TokenListener {
        fun refreshTokenComplete()
        fun refreshTokenFailed(epError: EPError?)
    }

    /**
     * The failed-event handler passes a null EPError; only a request-level failure in
     * startRefreshToken passes one on.
     */
    private fun waitForTokenEvents(listener: TokenListener) {
        Pair("DeltadoreRefreshCurrentTokenCompletedEvent", "DeltadoreRefreshCurrentTokenFailedEvent").waitForEvent(
            { listener.refreshTokenComplete() },
            { listener.refreshTokenFailed(null) }
        )
    }

    fun startRefreshToken(listener: TokenListener) {
        EPDeltadoreRequest.startRefreshToken().request(
            { waitForTokenEvents(listener) },
            { e, epError ->
                listener.refreshTokenFailed(epError)
            }
        )
    }
    interface AuthenticationUrlListener : EPListener {
        fun onAuthenticationUrl(complete: Boolean, authenticationUrl: String, error: String?)
    }
    fun createAuthenticationUrl(redirectUrl: String, applicationId: String?, listener: AuthenticationUrlListener) {
        EPDeltadoreRequest.startCreateAuthenticationURL(redirectUrl, applicationId).request({ content ->
            if(content.isNotEmpty()) {
                // Content that does not parse falls back to an empty JSONObject, so the listener
                // still gets complete = true with an empty URL.
                val jsonObject= content.toSafeJSONObject(JSONObject())
                val authenticationUrl = jsonObject.optString("authenticationURL")
                listener.onAuthenticationUrl(true, authenticationUrl, null)
            }
            else {
                listener.onAuthenticationUrl(false, "", ERROR_NO_AUTHENTICATION_URL)
            }
        }, { _, _ ->
            listener.onAuthenticationUrl(false, "", ERROR_NO_AUTHENTICATION_URL)
        })
    }

    interface AuthorizedGatewaysListener {
        fun authorizedGatewaysSuccess(gateways: List<AuthorizedGateway>)
        fun authorizedGatewaysFailed(error: EPError)
    }

    private fun waitForAuthorizedGatewaysEvents(listener: AuthorizedGatewaysListener) {
        // A completed event without a gateway list yields an empty list rather than null, and a
        // failed event keeps only its failure type.
        Pair("DeltadoreGetAuthorizedGatewaysCompletedEvent", "DeltadoreGetAuthorizedGatewaysFailedEvent").waitForEvent(
            { event -> listener.authorizedGatewaysSuccess(event.authorizedGateways ?: emptyList()) },
            { error -> listener.authorizedGatewaysFailed(EPError(error.failureType, null)) }
        )
    }

    fun discoverAuthorizedGateways(gatewayId: String, listener: AuthorizedGatewaysListener) {
        EPDeltadoreRequest.startAuthoriseGateways(gatewayId).request(
            { waitForAuthorizedGatewaysEvents(listener) },
            { e, epError -> listener.authorizedGatewaysFailed(epError) }
        )
    }
}
