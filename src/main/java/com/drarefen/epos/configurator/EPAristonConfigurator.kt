/*
 * Wraps Ariston configuration operations in callback-style calls: token refresh, authentication
 * URL creation, discovery of one or all gateways, and discovery of a gateway's devices. Each
 * public method first sends a request built by EPAristonProtocolRequest. An id of -1 is reported
 * at once as INVALID_REQUEST. Once the request is acknowledged, the method waits for poll events,
 * either through the waitForEvent extension or through an EventListener registered with
 * PollManager. The notify helpers unregister those listeners before calling the caller's listener,
 * so later events for that discovery no longer reach it. Device discovery also registers a
 * DeviceManagerListener that fills a shared list with ARISTON device URLs until completion,
 * optionally after a timed delay.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.BoxType
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EPListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Plant
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.provider.configuration.ariston.EPAristonProtocolRequest
import org.json.JSONException
import java.util.Timer
import java.util.TimerTask

@Suppress("unused")
object EPAristonConfigurator {

    /**
     * Each error code's value equals its own name. Call sites pass it to EPError, sometimes next
     * to the same string literal, so both arguments carry identical text.
     */
    const val ERROR_INVALID_REQUEST = "INVALID_REQUEST"
    const val ERROR_REFRESH_FAILED = "REFRESH_FAILED"
    const val ERROR_DISCOVER_GATEWAY_FAILED = "DISCOVER_GATEWAY_FAILED"
    const val ERROR_INVALID_ARISTON_GATEWAY = "INVALID_ARISTON_GATEWAY"
    const val ERROR_DISCOVER_DEVICES_FAILED = "DISCOVER_DEVICES_FAILED"
    const val ERROR_NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL"
    const val ERROR_GATEWAY_ALREADY_ATTACHED = "GATEWAY_ALREADY_ATTACHED"

    interface AuthenticationUrlListener: EPListener {
        fun onAuthenticationUrl(authenticationUrl: String)
        fun onAuthenticationUrlFailed(error: EPError)
    }

    interface AristonGatewayListener {
        fun onDiscoverGateway(gatewayId: String)
        fun onDiscoverGatewayFailed(error: EPError)
    }

    interface AuthenticationListener {
        fun tokenAuthenticated()
        fun tokenAuthenticationFailed(epError: EPError)
    }

    interface AristonGatewaysListener {
        fun onDiscoverGateways(sites: List<Plant>)
        fun onDiscoverGatewaysFailed(error: EPError)
    }

    interface AristonDiscoverDevicesListener {
        fun onAristonDiscoverDevices(devices: List<String>)
        fun onAristonDiscoverDevicesFailed(error: EPError)
    }

    /**
     * Success takes two stages: the refresh request must be acknowledged, and then a completion
     * event must arrive. A request-level error is passed to the callback unchanged. A failure
     * event is mapped to REFRESH_FAILED instead.
     */
    fun authenticateToken(callback: AuthenticationListener) {
        EPAristonProtocolRequest.startRefreshToken()
            .request({ _ ->
                val inputListenedEvent = Pair("AristonRefreshCurrentTokenCompletedEvent","AristonRefreshCurrentTokenFailedEvent")
                // The lambdas are given in pair order, so the Completed event leads to
                // tokenAuthenticated and the Failed event leads to tokenAuthenticationFailed.
                inputListenedEvent.waitForEvent({
                    callback.tokenAuthenticated()
                }, {
                    callback.tokenAuthenticationFailed(
                       EPError("REFRESH_FAILED", ERROR_REFRESH_FAILED)
                    )
                })
            }, { _, epError ->
                callback.tokenAuthenticationFailed(epError)
            })
    }

    private fun notifyAuthenticationUrlFailed(URLListener: AuthenticationUrlListener, authenticationUrl: EPError) {
        URLListener.onAuthenticationUrlFailed(authenticationUrl)
    }

    private fun notifyAuthenticationUrlSuccess(URLListener: AuthenticationUrlListener, authenticationUrl: String) {
        URLListener.onAuthenticationUrl(authenticationUrl)
    }

    /**
     * An empty response body is reported as NO_AUTHENTICATION_URL. A non-empty body is parsed and
     * its authenticationURL field is passed on. If that field is missing, optString yields an
     * empty string, and this still goes to the success callback.
     */
    @Throws(JSONException::class)
    fun createAuthenticationUrl(redirectUrl: String, applicationId: String?, listener: AuthenticationUrlListener) {
        EPAristonProtocolRequest.startCreateAuthenticationURL(redirectUrl, applicationId).request({
            if (it.isNotEmpty()) {
                val jsonObject = it.toSafeJSONObject()
                val authenticationUrl = jsonObject.optString("authenticationURL")
                notifyAuthenticationUrlSuccess(listener, authenticationUrl)
            } else {
                notifyAuthenticationUrlFailed(listener,
                    EPError("NO_AUTHENTICATION_URL", ERROR_NO_AUTHENTICATION_URL)
                )
            }
        }, { _, error ->
            notifyAuthenticationUrlFailed(listener,error)
        })
    }

    /**
     * Failure can be reported synchronously on the calling thread when no request id is produced.
     * Otherwise the result arrives later, from the request error callback or from a discovery
     * event.
     */
    fun startDiscoverGateway(serialNumber: String, listener: AristonGatewayListener) {
        val discoverRequestId: Int = EPAristonProtocolRequest.startDiscoverGateway(serialNumber)

        if (discoverRequestId == -1)
            listener.onDiscoverGatewayFailed(EPError("INVALID_REQUEST", ERROR_INVALID_REQUEST))
        else {
            discoverRequestId.request({
                // The event listener is registered only after the request succeeds. From then on,
                // the outcome depends on discovery events.
                waitForAristonDiscoverEventAndNotify(serialNumber, listener)
            }, { _, epError ->
                listener.onDiscoverGatewayFailed(epError)
            })
        }
    }

    /**
     * Only the Completed event is awaited here, and a null plants value becomes an empty list. A
     * request-level error is the only path to onDiscoverGatewaysFailed.
     */
    fun startDiscoverGateways(listener: AristonGatewaysListener) {
        val discoverRequestId: Int = EPAristonProtocolRequest.startDiscoverGateways()

        if (discoverRequestId == -1)
            listener.onDiscoverGatewaysFailed(EPError("INVALID_REQUEST", ERROR_INVALID_REQUEST))
        else {
            discoverRequestId.request({
                "AristonDiscoverGatewaysCompletedEvent".waitForEvent { event ->
                    listener.onDiscoverGateways(event.plants ?: emptyList())
                }
            }, { _, epError ->
                listener.onDiscoverGatewaysFailed(epError)
            })
        }
    }

    /**
     * The gateway id is checked before any request is sent. timeDelayAfterDiscover is in seconds
     * and defaults to 5; it sets how long devices keep being collected after discovery completes.
     */
    fun startDiscoverDevices(gatewayId: String, timeDelayAfterDiscover: Int = 5, listener: AristonDiscoverDevicesListener) {
        if (!isAristonGateway(gatewayId)) {
            listener.onAristonDiscoverDevicesFailed(
                EPError("INVALID_ARISTON_GATEWAY", ERROR_INVALID_ARISTON_GATEWAY)
            )
            return
        }

        val discoverRequestId: Int = EPAristonProtocolRequest.startDiscoverDevices(gatewayId)
        if (discoverRequestId == -1)
            listener.onAristonDiscoverDevicesFailed(EPError("INVALID_REQUEST", ERROR_INVALID_REQUEST))
        else {
            discoverRequestId.request({
                waitForAristonDiscoverDevicesEventAndNotify(gatewayId, timeDelayAfterDiscover, listener)
            }, { _, epError ->
                listener.onAristonDiscoverDevicesFailed(epError)
            })
        }
    }

    /**********************************************************************************************/
    /*** Common***/
    /**********************************************************************************************/

    const val GATEWAY_ARISTON_PREFIX = "ARISTON-"

    /**
     * For example, serial number "1234" gives "ARISTON-1234".
     */
    private fun generateGatewayId(serialNumber: String) = GATEWAY_ARISTON_PREFIX + serialNumber

    /**
     * An id passes if it matches the AristonSystem pin template or carries the ARISTON- prefix.
     * Ids made by generateGatewayId therefore always pass.
     */
    internal fun isAristonGateway(gatewayId: String) =
        BoxType.AristonSystem.pinTemplate.matches(gatewayId) || gatewayId.startsWith(GATEWAY_ARISTON_PREFIX)

    /**********************************************************************************************/
    /*** Gateway Discover ***/
    /**********************************************************************************************/

    private fun notifyDiscoverGateway(
        serialNumber: String,
        listener: AristonGatewayListener,
        success: Boolean,
        failureType: String? = null,
        eventListener: EventListener
    ) {
        // Unregistering comes first, so later discovery events are not routed to this listener or
        // reported to the caller again.
        PollManager.getInstance().unregisterEventListener(eventListener)
        if (success) {
            val gatewayId = generateGatewayId(serialNumber)
            // On success the gateway list is refreshed before the caller learns the id. With
            // request restriction, only this one gateway is fetched; otherwise every gateway is
            // re-initialised.
            if (EPOSAgent.supportRequestRestriction()) {
                GatewayManager.getInstance().getGateway(gatewayId)
            } else {
                GatewayManager.getInstance().initGateways()
            }
            listener.onDiscoverGateway(gatewayId)
        } else {
            // When no failureType comes with the event, DISCOVER_GATEWAY_FAILED fills both EPError
            // arguments.
            listener.onDiscoverGatewayFailed(
                EPError(
                    failureType ?: ERROR_DISCOVER_GATEWAY_FAILED,
                    failureType ?: ERROR_DISCOVER_GATEWAY_FAILED
                )
            )
        }
    }

    private fun waitForAristonDiscoverEventAndNotify(
        serialNumber: String,
        listener: AristonGatewayListener
    ) {
        // Two event names count as success and two as failure. Every other event is ignored, and
        // the listener stays registered until one of those four arrives.
        val eventListener = object : EventListener {

            override fun onEventReceived(eventPoll: EventPoll) {
                when (eventPoll.eventName) {
                    "AristonDiscoverFailedEvent" -> notifyDiscoverGateway(
                        serialNumber,
                        listener,
                        false,
                        null,
                        this
                    )

                    "AristonDiscoverCompletedEvent" -> notifyDiscoverGateway(
                        serialNumber,
                        listener,
                        true,
                        null,
                        this
                    )

                    "AristonDiscoverGatewayFailedEvent" -> notifyDiscoverGateway(
                        serialNumber,
                        listener,
                        false,
                        eventPoll.failureType,
                        this
                    )

                    "AristonDiscoverGatewayCompletedEvent" -> notifyDiscoverGateway(
                        serialNumber,
                        listener,
                        true,
                        null,
                        this
                    )
                }
            }

            // Only the EventPoll overload reacts to events; this overload does nothing.
            override fun onEventReceived(event: Event) {
            }

        }
        PollManager.getInstance().registerEventListener(eventListener)
    }

    /**********************************************************************************************/
    /*** Device discovery ***/
    /**********************************************************************************************/

    private fun notifyDiscoverDevices(
        deviceListener: DeviceManagerListener,
        listener: AristonDiscoverDevicesListener,
        devicesDiscovered: List<String>,
        success: Boolean,
        eventListener: EventListener
    ) {
        // Both listeners are removed before reporting, so devices created afterwards are not added
        // to the reported list.
        DeviceManager.getInstance().unregisterListener(deviceListener)
        PollManager.getInstance().unregisterEventListener(eventListener)

        if (success) {
            // toList hands the caller a copy, detached from the list the device listener was
            // filling.
            listener.onAristonDiscoverDevices(devicesDiscovered.toList())
        } else {
            // On failure, any devices already collected are discarded. Only the error code is
            // reported.
            listener.onAristonDiscoverDevicesFailed(
                EPError(
                    ERROR_DISCOVER_DEVICES_FAILED,
                    ERROR_DISCOVER_DEVICES_FAILED
                )
            )
        }
    }

    /**
     * Runs on the Timer thread once the delay has passed. It always reports success with whatever
     * the shared list holds by then.
     */
    private class TimeOut(
        private val deviceListener: DeviceManagerListener,
        private val listener: AristonDiscoverDevicesListener,
        private val devicesDiscovered: List<String>,
        private val eventListener: EventListener) : TimerTask() {

        override fun run() {
            notifyDiscoverDevices(deviceListener, listener, devicesDiscovered, true, eventListener)
        }
    }

    private fun waitForAristonDiscoverDevicesEventAndNotify(
        aristonGatewayId: String,
        timeDelayAfterDiscover: Int = 5,
        listener: AristonDiscoverDevicesListener
    ) {
        // This list is shared between the device listener, which appends to it, and whichever
        // notify path finishes the discovery.
        val devicesDiscovered = mutableListOf<String>()

        val deviceListener = object : DeviceManagerListener {

            override fun onDeviceCreated(deviceUrl: String) {
                // Only device URLs of the ARISTON protocol are collected; every other created
                // device is skipped.
                if (Protocol.isProtocol(deviceUrl, Protocol.ARISTON))
                    devicesDiscovered.add(deviceUrl)
            }
        }


        val eventListener = object : EventListener {

            override fun onEventReceived(eventPoll: EventPoll) {
                // Events are accepted only when their gatewayId is an Ariston id and equals the
                // requested one. Events for other gateways are ignored, so discovery on several
                // gateways at once does not mix results.
                if (isAristonGateway(eventPoll.gatewayId) && aristonGatewayId == eventPoll.gatewayId) {
                    when (eventPoll.eventName) {
                        "DiscoverCompleteEvent" -> {
                            // A positive delay keeps both listeners registered until TimeOut
                            // fires, so devices created in that window are still collected. For
                            // example, the default 5 gives 5 * 1000 = 5000 ms. A delay of zero or
                            // below reports at once.
                            if (timeDelayAfterDiscover > 0) {
                                val timer = Timer()
                                val timeOut = TimeOut(deviceListener, listener, devicesDiscovered, this)
                                timer.schedule(timeOut, (timeDelayAfterDiscover * 1000).toLong())
                            } else {
                                notifyDiscoverDevices(deviceListener, listener, devicesDiscovered, true, this)
                            }
                        }
                        "DiscoverFailedEvent" -> notifyDiscoverDevices(deviceListener, listener, devicesDiscovered, false, this)
                    }
                }
            }

            override fun onEventReceived(event: Event) {
            }

        }

        // The device listener is registered alongside the event listener, so device creations are
        // collected from this point until a notify path unregisters both.
        DeviceManager.getInstance().registerListener(deviceListener)
        PollManager.getInstance().registerEventListener(eventListener)
    }
}
