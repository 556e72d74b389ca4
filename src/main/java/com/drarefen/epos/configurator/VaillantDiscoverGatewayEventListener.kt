/*
 * Ends a Vaillant gateway discovery by calling VaillantConfigurator.notifyDiscoverGateway, with
 * success for the completed event and failure for the failed event. It passes itself so that it
 * gets unregistered.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EventPoll

class VaillantDiscoverGatewayEventListener(
        private val serialNumber: String,
        private val listener: VaillantConfigurator.VaillantDiscoverGatewayListener
) : EventListener {
    override fun onEventReceived(event: Event) {
        //not used
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        // Events are not filtered by gateway, so any matching event ends this discovery; other
        // event names are ignored.
        when (eventPoll.eventName) {
            "VaillantDiscoverCompletedEvent" -> {
                VaillantConfigurator.notifyDiscoverGateway(
                        serialNumber,
                        listener,
                        true,
                        this
                )
            }
            "VaillantDiscoverFailedEvent" -> {
                VaillantConfigurator.notifyDiscoverGateway(
                        serialNumber,
                        listener,
                        false,
                        this
                )
            }
        }
    }
}
