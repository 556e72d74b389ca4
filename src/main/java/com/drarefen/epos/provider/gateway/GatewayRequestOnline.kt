/*
 * Turns each gateway setup action into one HTTP request through the same EPRequestBuilder chain:
 * create a builder, optionally set the method and a JSON UTF-8 content type, build the URL from
 * path segments, attach a JSON body where one is needed, then call send() and return its Int
 * unchanged. The object keeps no state between calls, so each method builds a fresh request and
 * calls can come in any order. Every URL starts with "setup". All but
 * updateDisconnectionConfiguration continue with "gateways" and the caller's gateway id, then
 * action segments. Inputs are passed through without checks, so an empty or odd id lands in the
 * path as given.
 */
package com.drarefen.epos.provider.gateway

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Overrides all 21 methods of IGatewayRequest, so none of the interface's -1 defaults are reached
 * through this object.
 */
object GatewayRequestOnline : IGatewayRequest {
    /**
     * Sets neither method nor content type, so the request goes out with whatever the builder uses
     * by default.
     */
    override fun getGateways(): Int {
        return EPRequestBuilder
                .create()
                .setUrl("setup", "gateways")
                .send()
    }

    override fun getGateway(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId
                )
                .send()
    }

    override fun getBoxVersion(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "version"
                )
                .send()
    }

    /**
     * PUT with a JSON content type but no body; the action is carried only by the "update" path
     * segment.
     */
    override fun updateGateway(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "update"
                )
                .send()
    }

    /**
     * Builds the same URL as getAvailableProtocols below. The only difference is that this one
     * sets GET explicitly, while the other relies on the builder default.
     */
    override fun getAvailableProtocol(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.get)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "availableProtocols"
                )
                .send()
    }

    /**
     * Sends the application id as a JSON body, e.g. applicationId "abc" gives PUT
     * setup/gateways/{id}/attach with {"applicationId":"abc"}.
     */
    override fun attachGatewayWithId(gatewayId: String, applicationId: String): Int {
        val data = JSONObject()
        data.put("applicationId", applicationId)

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "attach"
                )
                .setPostData(data)
                .send()
    }

    /**
     * purgeDependencies goes in as a JSON boolean, e.g. {"purgeDependencies":true}, unlike the
     * function toggles below, which send strings.
     */
    override fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int {
        val data = JSONObject()
        data.put("purgeDependencies", purgeDependencies)

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "detach"
                )
                .setPostData(data)
                .send()
    }

    override fun getAvailableProtocols(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "availableProtocols"
                )
                .send()
    }

    override fun getActiveProtocols(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .headerContentTypeJsonUtf8()
                .setMethod(EPRequest.Method.get)
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "activeProtocols"
                )
                .send()
    }

    override fun getPartnerOffers(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.get)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "partnerOffers"
                )
                .send()
    }

    /**
     * The offer name becomes a path segment between "partnerOffers" and "activate". The POST
     * carries no body, so the action is chosen by the URL alone.
     */
    override fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "partnerOffers",
                        partnerOffer,
                        "activate"
                )
                .send()
    }

    /**
     * Mirrors activatePartnerOffer; only the last segment, "deactivate", differs.
     */
    override fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "partnerOffers",
                        partnerOffer,
                        "deactivate"
                )
                .send()
    }

    /**
     * The protocol number is turned into a segment by string concatenation, e.g. id "g1" and
     * protocolType 5 give POST setup/gateways/g1/protocols/5/devices/states/refresh. No
     * content-type header is set here.
     */
    override fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .setUrl(
                        "setup",
                        "gateways",
                        gateway_id,
                        "protocols",
                        "" + protocolType,
                        "devices",
                        "states",
                        "refresh"
                )
                .send()
    }

    /**
     * The cast to String? makes Kotlin pick the setPostData overload that takes a String rather
     * than the JSONObject one, so a bare null is not ambiguous. The request is a POST to
     * setup/gateways/{id}/modules/mylink.
     */
    override fun activationMylinkModuleForGateway(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "modules",
                        "mylink"
                )
                .setPostData(null as String?)
                .send()
    }


    /**
     * "enabled" is sent as the string "true" or "false" from active.toString(), not as a JSON
     * boolean. The same body shape is used by the calendar and week-planning toggles.
     */
    override fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int {
        val data = JSONObject()
        data.put("enabled", active.toString())

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "functions",
                        "TRIGGERS_SENSORS"
                )
                .setPostData(data)
                .send()
    }

    /**
     * uppercase() turns the segment into "CALENDAR", matching the upper-case function names used
     * by the sibling toggles.
     */
    override fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
        val data = JSONObject()
        data.put("enabled", active.toString())

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "functions",
                        "calendar".uppercase()
                )
                .setPostData(data)
                .send()
    }

    /**
     * Same toggle body as the other two, sent to the "SCENARIO_AUTO_LAUNCHING" function segment.
     */
    override fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {
        val data = JSONObject()
        data.put("enabled", active.toString())

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "functions",
                        "SCENARIO_AUTO_LAUNCHING"
                )
                .setPostData(data)
                .send()
    }

    /**
     * Reads the configuration from the same URL that updateDisconnectionAlert writes with PUT.
     */
    override fun getDisconnectionAlert(gatewayId: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.get)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "disconnectionAlert",
                        "configuration"
                )
                .send()
    }

    @Throws(JSONException::class)
    override fun updateDisconnectionAlert(gatewayId: String, timeout: Int): Int {
        // The timeout is sent as a JSON number, e.g. 300 gives {"timeout":300}. JSONObject.put can
        // throw JSONException, which the @Throws above declares.
        val data = JSONObject()
        data.put("timeout", timeout)

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "gateways",
                        gatewayId,
                        "disconnectionAlert",
                        "configuration"
                )
                .setPostData(data)
                .send()
    }

    @Throws(JSONException::class)
    override fun updateDisconnectionConfiguration(notificationTitle: String,
        notificationText: String,
        targetPushSubscriptions: Array<String>,
        notificationType: String): Int {
        // Has no gateway id: it PUTs to setup/disconnectionAlert/configuration. Title and text are
        // left out of the body when empty, but the subscription array and notificationType are
        // always included.
        val data = JSONObject()
        if (notificationTitle.isNotEmpty()) {
            data.put("notificationTitle", notificationTitle)
        }

        if (notificationText.isNotEmpty()) {
            data.put("notificationText", notificationText)
        }

        // Copies the ids in order. An empty array still produces "targetPushSubscriptions":[], so
        // the key is never missing.
        val array = JSONArray()
        targetPushSubscriptions.forEach {
            array.put(it)
        }
        data.put("targetPushSubscriptions", array)
        data.put("notificationType", notificationType)

        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl(
                        "setup",
                        "disconnectionAlert",
                        "configuration"
                )
                .setPostData(data)
                .send()
    }

    /**
     * Uses toString() for the protocol segment, e.g. protocolType 2 gives POST
     * setup/gateways/{id}/protocols/2/keepAlive, with no body.
     */
    override fun keepAlive(gatewayId: String, protocolType: Int): Int = EPRequestBuilder
            .create()
            .headerContentTypeJsonUtf8()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                    "setup",
                    "gateways",
                    gatewayId,
                    "protocols",
                    protocolType.toString(),
                    "keepAlive"
            )
            .send()
}
