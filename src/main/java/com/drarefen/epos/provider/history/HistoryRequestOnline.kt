/*
 * Online history provider. Each method builds a fresh EPRequestBuilder request for a path under
 * "history" and returns the Int from send(), which the interface documents as the request id. Path
 * segments are passed to setUrl one by one, for example "history", "executions", execId.
 */
package com.drarefen.epos.provider.history

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object HistoryRequestOnline : IHistoryRequest {
    override fun getHistory(): Int = EPRequestBuilder.create()
            .setUrl("history")
            .send()

    /**
     * Only the two id-taking calls set GET explicitly; the others keep whatever method the builder
     * uses by default.
     */
    override fun getHistoryExecution(execId: String): Int = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("history", "executions", execId)
            .send()

    override fun getNotificationEventsHistory(): Int = EPRequestBuilder.create()
            .setUrl("history", "notificationEvents")
            .send()

    override fun getExecutionsHistory(): Int = EPRequestBuilder.create()
            .setUrl("history", "executions")
            .send()

    override fun getDeviceEventHistory(): Int = EPRequestBuilder.create()
            .setUrl("history", "devicesEvent")
            .send()

    override fun getDeviceHistory(eventId: String): Int = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("history", "devicesEvent", eventId)
            .send()
}
