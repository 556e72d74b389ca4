/*
 * Waits for the poll events that end a device discovery on one Vaillant gateway and passes the
 * collected urls to VaillantConfigurator.notifyDiscoverDevices, which unregisters both listeners
 * and informs the caller. A completion is reported as success, optionally after a delay so that
 * devices created late still reach the shared list. A failure is reported at once.
 */
package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EventPoll

class VaillantDiscoverDevicesEventListener(private val vaillantGatewayId: String
                                           , private val timeDelayAfterDiscover: Int
                                           , private val deviceListener: VaillantDiscoverDevicesDeviceListener
                                           , private val listener: VaillantConfigurator.VaillantDiscoverDevicesListener
                                           , private val devicesDiscovered: MutableList<String>) : EventListener {
    override fun onEventReceived(event: Event) {
        //not used
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        // Events from other gateways, or events whose gateway id lacks the Vaillant prefix, are
        // skipped.
        if (!VaillantConfigurator.isVaillantGateway(eventPoll.gatewayId) || vaillantGatewayId != eventPoll.gatewayId) {
            return
        }
        when (eventPoll.eventName) {
            "DiscoverCompleteEvent" -> {
                // The delay is given in seconds, so 5 becomes a 5000 ms post. A value of zero or
                // below notifies immediately, and the shared list keeps growing until the
                // notification.
                if (timeDelayAfterDiscover > 0) {
                    val handler = Handler()
                    handler.postDelayed({
                        VaillantConfigurator.notifyDiscoverDevices(
                                deviceListener
                                , listener
                                , devicesDiscovered
                                , true
                                , this)
                    }, (timeDelayAfterDiscover * 1000).toLong())
                } else {
                    VaillantConfigurator.notifyDiscoverDevices(
                            deviceListener
                            , listener
                            , devicesDiscovered
                            , true
                            , this)
                }
            }
            "DiscoverFailedEvent" -> {
                VaillantConfigurator.notifyDiscoverDevices(
                        deviceListener
                        , listener
                        , devicesDiscovered
                        , false
                        , this)
            }
        }
    }
}
