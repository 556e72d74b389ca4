package com.drarefen.epos.listeners

import com.drarefen.epos.events.Event
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest

/**
 * The [EventListener] interface defines methods for handling events received from the IO platform, which provides updates on device states and execution states.
 * Implementing classes can receive events and handle errors.
 *
 * @see EventListener.onFetchError
 */
interface EventListener : EPListener {

    /**
     * Called when event received from IO platform.
     * @param eventPoll
     */
    @Deprecated("Use new event", ReplaceWith("onEventReceived"))
    fun onEventReceived(eventPoll: EventPoll) {}

    /**
     * Called when event received from IO platform.
     * @param event
     */
    fun onEventReceived(event: Event)

    /**
     * Called when a problem was encountered when polling the events.
     * @param error some IO specific error code.
     * @param code HTTP status code.
     * @param details details.
     * @param epError error.
     */
    fun onFetchError(error: EPRequest.Error, code: Int, details: String, epError: EPError) {}
}
