package com.drarefen.epos.provider.configuration.somfythermostat

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Each call builds and sends one request and returns the Int produced by send(). The order of URL
 * segments sets the endpoint path.
 */
object EPLorvivikThermostatRequest: ILorvivikThermostatRequest {

    /**
     * GET on setup/externalServices/somfythermostat/auth/tokens/OAUTH2. Nothing is sent in the
     * body.
     */
    override fun getAuthToken(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl(
                "setup",
                "externalServices",
                "somfythermostat",
                "auth",
                "tokens",
                "OAUTH2"
            )
            .send()
    }

    @Throws(JSONException::class)
    override fun authenticateWithCredentials(
        username: String,
        password: String,
        applicationId: String
    ): Int {
        // The JSON body carries the credentials. The put calls throw JSONException, which the
        // annotation passes on to callers.
        val response = JSONObject()
        response.put("username", username)
        response.put("password", password)
        // An empty applicationId leaves the field out of the body entirely rather than sending it
        // as an empty value.
        if (applicationId.isNotEmpty()) {
            response.put("applicationId", applicationId)
        }
        // Only this login request sets the JSON UTF-8 content type header. It posts to the same
        // config/somfythermostat/tokens path as the email login.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                "somfythermostat",
                "tokens"
            )
            .setPostData(response)
            .send()
    }
    /**
     * Call this API to retrieve the token that can be used to connect the value with your user
     * account
     * settings. This token is mandatory to authenticate the user when interacting with the API.
     * @param email: your mysomfy mail
     * @param password: your mysomfy password
     */
    @Throws(JSONException::class)
    override fun authenticateWithEmailPassword(email: String, password: String): Int {

        val response = JSONObject()
        response.put("email", email)
        response.put("password", password)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "somfythermostat",
                "tokens"
            )
            .setPostData(response)
            .send()
    }

    /**
     * Call this API to start gateway discovery process
     */
    override fun discoverGateways(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "somfythermostat", "discoverGateways")
            .send()
    }

    /**
     * Call this API to start gateway discovery process
     */
    override fun discoverGateway(gatewayId: String): Int {
        // The gatewayId goes after "discoverGateways", giving
        // config/somfythermostat/discoverGateways/{gatewayId}.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "somfythermostat",
                "discoverGateways",
                gatewayId
                                    )
            .send()
    }

    /**
     * Call this API to search for new devices to be associated with the value
     * @param gatewayId A String parameter representing gatewayId
     */
    override fun discoverDevices(gatewayId: String): Int {

        // Here the gatewayId comes before the action:
        // config/somfythermostat/{gatewayId}/discoverDevices.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "somfythermostat",
                gatewayId,
                "discoverDevices"
            )
            .send()
    }
}
