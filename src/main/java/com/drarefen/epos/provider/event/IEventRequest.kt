/*
 * Default bodies return -1, so implementations may leave either request out.
 */
package com.drarefen.epos.provider.event

interface IEventRequest {


    fun startEventsRegister(): Int {
        return -1
    }

    fun startEventPollRequest(registrationId: String): Int {
        return -1
    }
}
