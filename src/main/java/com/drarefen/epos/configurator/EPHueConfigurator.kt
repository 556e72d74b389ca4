package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequestManager

/**
 * This class is used to configure HUE gateway
 * @see LanDiscoverListener
 * @see CreateBridgeListener
 * @see DiscoverHueDevicesListener
 */
class EPHueConfigurator : Configurator(), EventListener,
    EPRequestManager.EPRequestManagerListener {

    companion object {

        /**
         * LAN discovery gives up after 25000 ms, which is 25 seconds.
         */
        const val TIMEOUT_LAN_DISCOVER = 25000L
        const val ERROR_TIME_OUT = "TIME_OUT"

        /**
         * The single shared instance runs one operation at a time. A new start overwrites
         * operation and reqId, so callbacks for the earlier request no longer match.
         */
        val instance: EPHueConfigurator by lazy { EPHueConfigurator() }
    }

    /**
     * -1 means no request is outstanding. Responses are matched against this id, and
     * clearCurrentOperation resets it.
     */
    private var reqId = -1
    private var listenerLanDiscover: LanDiscoverListener? = null
    private var listenerCreateBridge: CreateBridgeListener? = null
    private var listenerDiscoverDevice: DiscoverHueDevicesListener? = null
    private var operation: Operations = Operations.DEFAULT
    /**
     * URLs may arrive more than once, so results are passed through distinct() before delivery.
     */
    private val discoveredDevices: MutableList<String> by lazy {
        mutableListOf()
    }
    private val discoveredBridges: MutableList<String> by lazy {
        mutableListOf()
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that first touches mHandler.
     */
    private val mHandler: Handler by lazy {
        Handler()
    }

    /**
     * Start to discover HUE bridges connected via Lan with its gateway
     * @param[gatewayId] identification of gateway
     * @param[listener] implementation of [LanDiscoverListener]
     * @see LanDiscoverListener
     */
    fun startLanDiscover(gatewayId: String, listener: LanDiscoverListener?) {
        listenerLanDiscover = listener
        operation = Operations.LAN_DISCOVER
        discoveredBridges.clear()
        // The timeout fires only if discovery is still the current operation.
        // clearCurrentOperation removes it once a result has been delivered.
        mHandler.postDelayed({
            if (operation == Operations.LAN_DISCOVER) {
                listenerLanDiscover?.onFail(ERROR_TIME_OUT)
                clearCurrentOperation()
            }
        }, TIMEOUT_LAN_DISCOVER)
        // Both listeners are registered before the request is issued. reqId is set only when
        // startLANDiscovery returns.
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
        reqId = EPOSAgent.requests.startLANDiscovery(gatewayId, "upnp")
    }

    /**
     * Start Hue bridge configuration
     * @param[bridgeDeviceUrl] device URL of bridge device
     * @param[gatewayId] identification of gateway
     * @param[listener] implementation of [CreateBridgeListener]
     * @see CreateBridgeListener
     */
    fun startCreateBridge(bridgeDeviceUrl: String, gatewayId: String, listener: CreateBridgeListener?) {
        operation = Operations.CREATE_BRIDGE
        listenerCreateBridge = listener
        val deviceAddress = getDeviceAddress(bridgeDeviceUrl)

        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
        reqId =
            EPOSAgent.requests.startCreateHueBridgeUser(gatewayId, deviceAddress)
        // Success and failure arrive as execution callbacks keyed by this execution id, not as
        // request responses.
        val executionId = ExecutionManager.getInstance().applyGenericOperation(reqId)
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
            override fun onExecutionFailed(
                executionUUID: String,
                eposId: String,
                failure: String?,
                failedCommands: List<FailedCommand>?,
                error: EPError?
            ) {
                // failure may be null; it is passed on unchanged.
                listenerCreateBridge?.onFail(failure)
                clearCurrentOperation()
                // Each execution listener removes itself after its single terminal callback.
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                listenerCreateBridge?.onSuccess()
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionChangeState(
                executionUUID: String,
                eposId: String,
                state: EPExecutionState
            ) {
            }

        }, executionId)
    }

    /**
     * Start discover devices for Hue bridge
     * @param[bridgeDeviceUrl] device URL of bridge device
     * @param[gatewayId] identification of gateway
     * @param[listener] implementation of [DiscoverHueDevicesListener]
     * @see DiscoverHueDevicesListener
     */
    fun startDiscoverDevices(bridgeDeviceUrl: String, gatewayId: String, listener: DiscoverHueDevicesListener) {
        listenerDiscoverDevice = listener
        operation = Operations.DISCOVER_DEVICES
        val deviceAddress = getDeviceAddress(bridgeDeviceUrl)

        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
        reqId =
            EPOSAgent.requests.startDiscoverHueBridgeConfiguration(gatewayId, deviceAddress)
        val executionId = ExecutionManager.getInstance().applyGenericOperation(reqId)
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
            override fun onExecutionFailed(
                executionUUID: String,
                eposId: String,
                failure: String?,
                failedCommands: List<FailedCommand>?,
                error: EPError?
            ) {
                listenerDiscoverDevice?.onFail(failure)
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                // distinct() builds a new list, so clearing discoveredDevices afterwards does not
                // empty what the listener received.
                listenerDiscoverDevice?.onSuccess(discoveredDevices.distinct().toList())
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionChangeState(
                executionUUID: String,
                eposId: String,
                state: EPExecutionState
            ) {
            }

        }, executionId)
    }

    private fun clearCurrentOperation() {
        // Passing null removes every pending callback on this handler, including the LAN timeout.
        mHandler.removeCallbacksAndMessages(null)
        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)
        reqId = -1
        // The operation is read before the reset so that only its own listener is released.
        val previousOperation = operation
        operation = Operations.DEFAULT
        discoveredDevices.clear()
        discoveredBridges.clear()
        when(previousOperation) {
            Operations.CREATE_BRIDGE -> listenerCreateBridge = null
            Operations.LAN_DISCOVER -> listenerLanDiscover = null
            Operations.DISCOVER_DEVICES -> listenerDiscoverDevice = null
            else -> {}
        }
    }

    private fun getDeviceAddress(deviceUrl: String): String {
        val deviceAddress = deviceUrl.split("/").toTypedArray()
        return if (deviceAddress.size>3) deviceAddress[3].split("#")[0] else ""
    }

    /**
     * Listen to event received from gateway
     * @param[eventPoll] event received
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        when(operation) {
            // Discovery collects HUE DeviceCreatedEvent URLs until UPNPDiscoverCompleteEvent
            // arrives. That event, rather than the HTTP response, ends the operation.
            Operations.LAN_DISCOVER -> if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.HUE)) {
                discoveredBridges.add(eventPoll.deviceUrl)
            } else if (eventPoll.eventName == "UPNPDiscoverCompleteEvent") {
                listenerLanDiscover?.onSuccess(discoveredBridges.distinct().toList())
                clearCurrentOperation()
            }
            // Devices are only collected here. The list is delivered when the execution completes.
            Operations.DISCOVER_DEVICES-> if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.HUE)) {
                discoveredDevices.add(eventPoll.deviceUrl)
            }
            else -> {}
        }
    }

    override fun onEventReceived(event: Event) {
    }

    /**
     * Callback called when a request was started
     *
     * @param[requestId] the id of the request, as mentioned in [EPRequestManager.EPRequestManagerListener.onRequestStarted]
     * @param[path] object-ID of the request that started
     */
    override fun onRequestStarted(requestId: Int, path: String?) {
        //ignore
    }

    /**
     * Callback called when a request was finished
     *
     * @param[requestId] the id of the request, as mentioned in [EPRequestManager.EPRequestManagerListener.onRequestComplete]
     * @param[content] the content of the request
     * @param[path] object-ID of the request that started
     * @param[headers] headers of the request
     */
    override fun onRequestComplete(
        requestId: Int,
        content: ByteArray?,
        path: String?,
        headers: Map<String, String>?
    ) {
        // For LAN discovery a completed request only drops the request listener. The poll listener
        // stays registered to receive discovery events.
        if (reqId == requestId) {
            when(operation) {
                Operations.LAN_DISCOVER -> EPRequestManager.getInstance().unregisterListener(this)
                else -> {}
            }
        }
    }

    /**
     * Callback called when a request got an error
     *
     * @param[eposError] the error content for the request
     */
    override fun onRequestError(eposError: EposError.Network) {
        // A network error for the current request fails whichever operation is active and clears
        // it. Errors for other ids are ignored.
        if (reqId == eposError.requestId) {
            when(operation) {
                Operations.LAN_DISCOVER -> {
                    listenerLanDiscover?.onFail(eposError.details)
                    clearCurrentOperation()
                }
                Operations.CREATE_BRIDGE -> {
                    listenerCreateBridge?.onFail(eposError.details)
                    clearCurrentOperation()
                }
                Operations.DISCOVER_DEVICES -> {
                    listenerDiscoverDevice?.onFail(eposError.details)
                    clearCurrentOperation()
                }
                else -> {}
            }

        }
    }

    /**
     * Listener for lan discovered process
     */
    interface LanDiscoverListener {
        /**
         * Called after discovered process completed successfully
         * @param[deviceUrl] list of discovered zigbee bridge url
         */
        fun onSuccess(deviceUrl: List<String>)

        /**
         * Called after an exception occurred
         * @param[error] error message
         */
        fun onFail(error: String?)

    }

    /**
     * Listener for create zigbee bridge process
     */
    interface CreateBridgeListener {
        /**
         * Called after create bridge process completed successfully
         */
        fun onSuccess()

        /**
         * Called after an exception occurred
         * @param[error] error message
         */
        fun onFail(error: String?)
    }

    /**
     * Listener for discover zigbee devices process
     */
    interface DiscoverHueDevicesListener {
        /**
         * Called when discovering devices process completed successfully
         * @param[devices] list of device url
         */
        fun onSuccess(devices: List<String>)

        /**
         * Called when receiving an execution Event with failed state
         * @param[error] error message
         */
        fun onFail(error: String?)
    }

    /**
     * DEFAULT means idle. Events and responses arriving in this state are ignored.
     */
    private enum class Operations {
        LAN_DISCOVER,
        CREATE_BRIDGE,
        DISCOVER_DEVICES,
        DEFAULT
    }
}
