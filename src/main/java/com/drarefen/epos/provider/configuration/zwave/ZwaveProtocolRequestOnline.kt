/*
 * Sends Z-Wave configuration commands for a gateway as HTTP POST requests. Each method builds a
 * fresh EPRequestBuilder chain whose URL starts with config, the gateway id and zwave, and returns
 * the Int that send() yields. There are two families of inclusion and exclusion calls. The
 * WithGatewayId ones address inclusion or exclusion directly and put a timeout in the path, while
 * the others go through pairing and send a positive timeout in a JSON body. The instance holds no
 * state, so calls need no order, and getInstance hands out one shared instance.
 */
package com.drarefen.epos.provider.configuration.zwave

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

class ZwaveProtocolRequestOnline : IZwaveProtocolRequest {
    override fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "inclusion",
                "start"
            )
            .send()
    }

    /**
     * The timeout is appended as the last path segment with no check, so 30 gives
     * config/<gatewayId>/zwave/inclusion/start/30, and 0 or a negative value is also sent in the
     * path.
     */
    override fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "inclusion",
                "start",
                timeout.toString() + ""
            )
            .send()
    }

    override fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "inclusion",
                "stop"
            )
            .send()
    }

    override fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "exclusion",
                "start"
            )
            .send()
    }

    /**
     * Same shape as the timed inclusion start: the timeout becomes the final segment after
     * exclusion/start, and no body is sent.
     */
    override fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "exclusion",
                "start",
                timeout.toString() + ""
            )
            .send()
    }

    override fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "exclusion",
                "stop"
            )
            .send()
    }

    /**
     * Unlike startZWaveInclusionModeWithGatewayId, this goes through the pairing path and passes
     * the timeout in the request body instead of the URL.
     */
    override fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
        val request = EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "inclusion",
                "start"
            )
        // Only a positive timeout adds a body: 60 sends {"timeout":60}, while 0 or a negative
        // value leaves the request without post data.
        if (timeout > 0) {
            val obj = JSONObject()
            obj.put("timeout", timeout)
            request.setPostData(obj)
        }
        return request.send()
    }

    /**
     * This start call uses the pairing/exclusion path, as stopZWaveExclusionMode does.
     */
    override fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
        val request = EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "exclusion",
                "start"
            )
        // Same rule as the inclusion start: a timeout of 45 becomes the body {"timeout":45}, and
        // any value at or below zero sends no body.
        if (timeout > 0) {
            val obj = JSONObject()
            obj.put("timeout", timeout)
            request.setPostData(obj)
        }
        return request.send()
    }

    override fun stopZWaveInclusionMode(gatewayId: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "inclusion",
                "stop"
            )
            .send()
    }

    override fun stopZWaveExclusionMode(gatewayId: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "exclusion",
                "stop"
            )
            .send()
    }

    override fun startZwaveAssociateNodeWithGroup(
        gatewayId: String,
        nodeId: String,
        groupId: String
    ): Int {
        // This call uses headerContentTypeJson rather than the UTF-8 variant. It always posts the
        // fixed JSON array [1] to
        // config/<gatewayId>/zwave/association/nodes/<nodeId>/groups/<groupId>.
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setPostData("[1]")
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "association",
                "nodes",
                nodeId,
                "groups",
                groupId
            )
            .send()
    }

    override fun startZwaveIsFailing(gatewayId: String, nodeId: String): Int {
        // Unlike every other method here, this sets no content-type header and no post data; only
        // the node id is added after the failedDevice segment.
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "failedDevice",
                nodeId
            )
            .send()
    }

    companion object {
        @Volatile
        private var instance: ZwaveProtocolRequestOnline? = null

        @JvmStatic
        fun getInstance(): ZwaveProtocolRequestOnline {
            // Double-checked locking: the volatile field lets later calls skip the lock once the
            // instance is set. The second null check inside synchronized stops two threads that
            // both saw null from creating two instances.
            return instance ?: synchronized(this) {
                instance ?: ZwaveProtocolRequestOnline().also { instance = it }
            }
        }
    }
}
