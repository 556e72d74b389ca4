package com.drarefen.epos.provider.event

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import kotlin.jvm.JvmStatic

class EventRequestOnline : IEventRequest {

    companion object {

        @Volatile
        private var INSTANCE: EventRequestOnline? = null

        @JvmStatic
        val instance: EventRequestOnline
            get() {
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: EventRequestOnline().also { INSTANCE = it }
                }
            }

    }

    /**
     * Start Event register request.
     *
     * @return tag tag that will be used to call the request callback
     */
    override
    /**
     * Sent as a POST to events/register with a JSON UTF-8 content type.
     */
    fun startEventsRegister(): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("events", "register")
                .send()
    }


    /**
     * Start Event poll request.
     *
     * @param registrationId the registration id
     * @return tag tag that will be used to call the request callback
     */
    override
    /**
     * registrationId is placed in the path as given, without encoding. For example "abc" gives
     * events/abc/fetch.
     */
    fun startEventPollRequest(registrationId: String): Int {
        // Polling uses POST, like registration, not GET.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("events", registrationId, "fetch")
                .send()
    }
}
