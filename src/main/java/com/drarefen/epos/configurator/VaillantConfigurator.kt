package com.drarefen.epos.configurator

import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.configuration.vaillant.EPVaillantProtocolRequest
import org.json.JSONException

/**
 * Configurator that handle discovery process for Vaillant
 */
object VaillantConfigurator : Configurator() {

    interface VaillantDiscoverGatewayListener {
        /**
         * Async callback after [startDiscoverGateway] method was called
         * @param gatewayId the discovered gateway ID or null if error
         * @param error       an error or null if success
         */
        fun onVaillantDiscoverGateway(gatewayId: String?, error: EPError?)
    }

    interface VaillantDiscoverDevicesListener {
        /**
         * Async callback after [startDiscoverDevices] method was called
         * @param devices the discovered devices deviceUrl list or null if error
         * @param error         an error or null if success
         */
        fun onVaillantDiscoverDevices(devices: List<String>?, error: EPError?)
    }

    const val ERROR_DISCOVER_GATEWAY_FAILED = "DISCOVER_GATEWAY_FAILED"
    const val ERROR_DISCOVER_DEVICES_FAILED = "DISCOVER_DEVICES_FAILED"
    const val ERROR_INVALID_REQUEST = "INVALID_REQUEST"
    const val ERROR_INVALID_VAILLANT_GATEWAY = "INVALID_VAILLANT_GATEWAY"

    const val GATEWAY_VAILLANT_PREFIX = "VAILLANT-"

    /**
     * Method to start a discover process for Vaillant Gateway.
     * After the discover request is sent, the process listens for the
     * "VaillantDiscoverCompletedEvent" or "VaillantDiscoverFailedEvent" poll event.
     * When one of these events is received the method will
     * notify the listener [VaillantDiscoverGatewayListener.onVaillantDiscoverGateway]
     * @param serialNumber serial number of the gateway to discover
     * @param listener [VaillantDiscoverGatewayListener] the listener
     */
    @Throws(JSONException::class)
    fun startDiscoverGateway(serialNumber: String,
                             listener: VaillantDiscoverGatewayListener) {
        val request = EPVaillantProtocolRequest.startVaillantDiscoverGateway(serialNumber)

        // -1 means no request could be built. Nothing is sent and the listener is told
        // synchronously.
        if (request == -1) {
            listener.onVaillantDiscoverGateway(null,
                    EPError(null, ERROR_INVALID_REQUEST))
        } else {
            // The event listener is registered only once the request is accepted. A request error
            // goes straight to the listener with its EPError.
            request.request({
                waitForVaillantDiscoverEventAndNotify(serialNumber, listener)
            }, { _, epError ->
                listener.onVaillantDiscoverGateway(null, epError)
            })
        }
    }

    /**
     * Method to start a discover process for modules connected to a previously discovered Vaillant Gateway (by calling to [startDiscoverGateway]).
     * While the discovery runs, every created Vaillant device is collected.
     * Once the "DiscoverCompleteEvent" is received and the delay has elapsed,
     * all collected deviceUrl are passed to [VaillantDiscoverDevicesListener.onVaillantDiscoverDevices]
     * @param gatewayId [String] previously discovered Vaillant gatewayId
     * @param timeDelayAfterDiscover [Int] delay in seconds. Time to wait after the discover completed event before telling the listener the scan is finished.
     * @param listener [VaillantDiscoverDevicesListener] the listener
     */
    fun startDiscoverDevices(gatewayId: String
                             , timeDelayAfterDiscover: Int = 5
                             , listener: VaillantDiscoverDevicesListener) {
        // Ids without the "VAILLANT-" prefix are rejected before any request is built.
        if (!isVaillantGateway(gatewayId)) {
            listener.onVaillantDiscoverDevices(null, EPError(null, ERROR_INVALID_VAILLANT_GATEWAY))
            return
        }

        val request = EPVaillantProtocolRequest.startVaillantDiscoverDevices(gatewayId)
        if (request == -1) {
            listener.onVaillantDiscoverDevices(null, EPError(null, ERROR_INVALID_REQUEST))
        } else {
            request.request({
                waitForVaillantDiscoverDevicesEventAndNotify(gatewayId, timeDelayAfterDiscover, listener)
            }, { _, epError ->
                listener.onVaillantDiscoverDevices(null, epError)
            })
        }
    }

    /**
     * For example, serial "1234" gives "VAILLANT-1234", which isVaillantGateway accepts.
     */
    private fun generateGatewayId(serialNumber: String): String {
        return GATEWAY_VAILLANT_PREFIX + serialNumber
    }

    internal fun isVaillantGateway(gatewayId: String): Boolean {
        return gatewayId.startsWith(GATEWAY_VAILLANT_PREFIX)
    }

    private fun waitForVaillantDiscoverEventAndNotify(
            serialNumber: String,
            listener: VaillantDiscoverGatewayListener
    ) {
        // This listener matches events by name only, so the first completed or failed Vaillant
        // discovery event ends the wait.
        val eventListener = VaillantDiscoverGatewayEventListener(serialNumber, listener)
        PollManager.getInstance().registerEventListener(eventListener)
    }

    /**
     * Method to notify the user about the discovery results:
     * - Remove the [VaillantDiscoverGatewayEventListener]
     * - On success, reload the gateways in [GatewayManager]
     * - Notify the listener [VaillantDiscoverGatewayListener.onVaillantDiscoverGateway]
     * @param serialNumber discovered gateway serial number
     * @param listener to notify
     * @param success indicate if the discovery was successful or not
     * @param eventListener the listener to remove
     */
    internal fun notifyDiscoverGateway(
            serialNumber: String,
            listener: VaillantDiscoverGatewayListener,
            success: Boolean,
            eventListener: EventListener
    ) {
        // Unregistered before notifying, so a later discovery event cannot report a second result.
        PollManager.getInstance().unregisterEventListener(eventListener)
        if (success) {
            // Gateways are reloaded before the listener receives the new gateway id.
            GatewayManager.getInstance().initGateways()
            listener.onVaillantDiscoverGateway(generateGatewayId(serialNumber), null)
        } else {
            listener.onVaillantDiscoverGateway(null, EPError(null, ERROR_DISCOVER_GATEWAY_FAILED))
        }
    }

    private fun waitForVaillantDiscoverDevicesEventAndNotify(
            vaillantGatewayId: String
            , timeDelayAfterDiscover: Int = 5
            , listener: VaillantDiscoverDevicesListener) {
        // One list is shared. The device listener appends to it and the event listener hands it
        // over when discovery ends.
        val devicesDiscovered = mutableListOf<String>()
        val deviceListener = VaillantDiscoverDevicesDeviceListener(devicesDiscovered)
        val eventListener = VaillantDiscoverDevicesEventListener(
                vaillantGatewayId
                , timeDelayAfterDiscover
                , deviceListener
                , listener
                , devicesDiscovered)

        // collect the Vaillant devices created during the discovery
        DeviceManager.getInstance().registerListener(deviceListener)

        // poll events tell when the discovery has completed or failed
        PollManager.getInstance().registerEventListener(eventListener)
    }

    /**
     * Method to notify the user about the discovery results:
     * - Remove the [VaillantDiscoverDevicesDeviceListener]
     * - Remove the [VaillantDiscoverDevicesEventListener]
     * - Notify the listener [VaillantDiscoverDevicesListener.onVaillantDiscoverDevices]
     * @param deviceListener the listener until scan finished
     * @param listener the listener to notify
     * @param devicesDiscovered list of discovered deviceUrl
     * @param success indicate if the discovery was successful or not
     * @param eventListener the listener to remove
     */
    internal fun notifyDiscoverDevices(
            deviceListener: VaillantDiscoverDevicesDeviceListener,
            listener: VaillantDiscoverDevicesListener,
            devicesDiscovered: MutableList<String>,
            success: Boolean,
            eventListener: EventListener
    ) {
        // we've finished discovering so we can safely remove both listener
        DeviceManager.getInstance().unregisterListener(deviceListener)
        // Both listeners are removed before notifying, so no device can be appended while the
        // result is delivered.
        PollManager.getInstance().unregisterEventListener(eventListener)

        if (success) {
            // toList hands the caller a copy, so it does not change if the shared list is touched
            // later.
            listener.onVaillantDiscoverDevices(devicesDiscovered.toList(), null)
        } else {
            // On failure, any devices already collected are discarded and null is reported.
            listener.onVaillantDiscoverDevices(null, EPError(null, ERROR_DISCOVER_DEVICES_FAILED))
        }
    }
}
