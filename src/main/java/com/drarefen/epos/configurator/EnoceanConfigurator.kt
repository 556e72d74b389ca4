/*
 * Runs an EnOcean learn session on a gateway or transceiver and reports its outcome to a single
 * listener. Each start call clears the recorded URLs, opens the session and registers this object
 * for that request's execution results. Poll events then record created device URLs, or close the
 * session on stop or timeout. Device-manager creation callbacks run checkEnd, which reports
 * success once every recorded URL is known. initialize must run first so poll events and device
 * creations reach this object, and clear detaches it again.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.overkiz.EnOceanTransceiver
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EnoceanConfiguratorListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.requests.EPRequest

/**
 * Singleton: the private constructor leaves the lazy instance below as the only object, so every
 * caller shares one session state.
 */
class EnoceanConfigurator private constructor() : Configurator(), EventListener, DeviceManagerListener,
    ExecutionManagerListener {

    /**
     * Replaced by every start and stop call, so only the most recent caller is notified; a stop
     * with another listener also redirects the running session's timeout and success callbacks.
     */
    private var mListener: EnoceanConfiguratorListener? = null
    private var mStartLearnRequestId: String? = null
    /**
     * Compared in onExecutionFailed to tell a failed stop request from a failed learn request.
     */
    private var mStopLearnRequestId: String? = null
    /**
     * URLs from DeviceCreatedEvent recorded during an open session; emptied at each start and
     * after a success report.
     */
    private val mDiscoveredDevices = mutableListOf<String>()
    // True from a start call until the session reports success, fails, stops or times out
    private var mLearnSessionOpen = false

    companion object {
        val instance by lazy { EnoceanConfigurator() }
    }

    /**
     * Execution results are not registered here; each learn or stop call registers for its own
     * request id.
     */
    fun initialize() {
        PollManager.getInstance().run {
            registerEventListener(this@EnoceanConfigurator)
        }
        DeviceManager.getInstance().run {
            registerListener(this@EnoceanConfigurator)
        }
    }

    /**
     * Listeners registered with ExecutionManager per request are not removed here.
     */
    fun clear() {
        PollManager.getInstance().run {
            unregisterEventListener(this@EnoceanConfigurator)
        }
        DeviceManager.getInstance().run {
            unregisterListener(this@EnoceanConfigurator)
        }
    }

    /**
     * The list is cleared and the session opened before the request is sent, so a
     * DeviceCreatedEvent that follows the request is already recorded.
     */
    fun startLearn(gatewayId: String, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mDiscoveredDevices.clear()
        mLearnSessionOpen = true
        mStartLearnRequestId = ExecutionManager.getInstance().applyGenericOperation(EPOSAgent.requests.startEnoceanLearn(gatewayId))
        ExecutionManager.getInstance().registerListener(this, mStartLearnRequestId)
    }

    /**
     * The session is not closed and the list is not cleared here; both the close and the stop
     * success come only from EnOceanLearnStoppedEvent, not from the request completing.
     */
    fun stopLearn(gatewayId: String, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mStopLearnRequestId = ExecutionManager.getInstance().applyGenericOperation(EPOSAgent.requests.stopEnoceanLearn(gatewayId))
        ExecutionManager.getInstance().registerListener(this, mStopLearnRequestId)
    }

    /**
     * The request goes through the transceiver and its id is not kept, so a failure of it lands in
     * the start-failure branch of onExecutionFailed.
     */
    fun startLearnWithTimeOut(timeout: Int, transceiver: EnOceanTransceiver, label: String?, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mDiscoveredDevices.clear()
        mLearnSessionOpen = true
        val requestId = transceiver.applyLearnWithTimeout(timeout, label)
        ExecutionManager.getInstance().registerListener(this, requestId)
    }

    fun startLearnWithAddress(address: Int, timeout: Int, transceiver: EnOceanTransceiver, label: String?, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mDiscoveredDevices.clear()
        mLearnSessionOpen = true
        val requestId = transceiver.applyLearnWithAddress(address, timeout, label)
        ExecutionManager.getInstance().registerListener(this, requestId)
    }

    /**
     * The overloads differ only in which transceiver learn call they make; the session setup
     * before it is the same in each.
     */
    fun startLearnWithProfile(profile: Int, timeout: Int, transceiver: EnOceanTransceiver, label: String?, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mDiscoveredDevices.clear()
        mLearnSessionOpen = true
        val requestId = transceiver.applyLearnWithProfile(profile, timeout, label)
        ExecutionManager.getInstance().registerListener(this, requestId)
    }

    fun startLearnWithProfile(profile: Int, subtype: Int, timeout: Int, transceiver: EnOceanTransceiver, label: String?, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mDiscoveredDevices.clear()
        mLearnSessionOpen = true
        val requestId = transceiver.applyLearnWithProfile(profile, subtype, timeout, label)
        ExecutionManager.getInstance().registerListener(this, requestId)
    }

    fun startLearnWithProfile(profile: Int, subtype: Int, address: Int, timeout: Int, transceiver: EnOceanTransceiver, label: String?, listener: EnoceanConfiguratorListener?) {
        mListener = listener
        mDiscoveredDevices.clear()
        mLearnSessionOpen = true
        val requestId = transceiver.applyLearnWithProfile(profile, subtype, address, timeout, label)
        ExecutionManager.getInstance().registerListener(this, requestId)
    }

    private fun notifyStartLearnSuccess(devices: List<String>) {
        mListener?.onEnoceanStartLearnSuccess(devices)
    }

    private fun notifyStartLearnError(error: String?) {
        // A null failure text reaches the listener as an empty string.
        mListener?.onEnoceanStartLearnFail(error.orEmpty())
    }

    private fun notifyStopLearnSuccess() {
        mListener?.onEnoceanStopLearnSuccess()
    }

    private fun notifyStopLearnError() {
        mListener?.onEnoceanStopLearnFail()
    }

    private fun notifyTimeOut() {
        mListener?.onEnoceanLearnTimeOut()
    }

    // Reports success only once every discovered device is known to the device manager
    private fun checkEnd() {
        if (mDiscoveredDevices.isEmpty()) return
        val dm = DeviceManager.getInstance()
        // forEach is inline, so the return below leaves checkEnd itself. Example: recorded [a, b]
        // with only a known returns at b; when b's creation later runs checkEnd, both are known
        // and [a, b] is reported.
        mDiscoveredDevices.forEach {
            // Leaves without notifying while any recorded URL is still unknown to the device
            // manager. When nothing has been recorded, nothing is reported.
            if (dm.getDeviceByUrl(it) == null && dm.getUnknownDeviceByUrl(it) == null) return
        }
        // The listener receives a copy; closing the session and clearing the list mark it as
        // reported, so later device creations are not reported for it.
        mLearnSessionOpen = false
        notifyStartLearnSuccess(mDiscoveredDevices.toList())
        mDiscoveredDevices.clear()
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        // A DeviceCreatedEvent only records the URL, and only while a session is open. Success
        // waits for the device manager to know the device, because the event can arrive before
        // onDeviceCreated does.
        when (eventPoll.eventName) {
            "EnOceanLearnStoppedEvent" -> {
                // Stops recording new devices, but URLs already recorded stay in the list and can
                // still be reported by checkEnd.
                mLearnSessionOpen = false
                notifyStopLearnSuccess()
            }
            "DeviceCreatedEvent" -> if (mLearnSessionOpen) mDiscoveredDevices.add(eventPoll.deviceUrl)
            "EnOceanLearnModeTimeoutEvent" -> {
                mLearnSessionOpen = false
                notifyTimeOut()
            }
            else -> return
        }
    }

    /**
     * A failure of the stop-learn request is reported as a stop failure, every other registered
     * learn request as a start-learn failure with its failure text.
     */
    override fun onExecutionFailed(uuid: String, executionId: String, failure: String?, failedCommands: List<FailedCommand>?, error: EPError?) {
        // Before any stopLearn the id is null and cannot equal the non-null uuid, so every failure
        // goes to the start branch.
        if (uuid == mStopLearnRequestId) {
            notifyStopLearnError()
        } else {
            // Closes the session without clearing the recorded URLs.
            mLearnSessionOpen = false
            notifyStartLearnError(failure)
        }
    }

    override fun onDeviceCreated(deviceUrl: String) {
        // Runs on every device creation; success is reported once per session.
        checkEnd()
    }

    override fun onDeviceEvent(deviceUrls: List<String>) {
    }

    /**
     * Completion of a learn or stop request is ignored; success is reported only through poll
     * events and checkEnd.
     */
    override fun onExecutionCompleted(uuid: String, executionId: String) {
    }

    override fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState) {
    }

    override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
    }

    override fun onFetchError(error: EPRequest.Error, code: Int, details: String, epError: EPError) {
    }

    override fun onDeviceUpdated(deviceUrl: String) {
    }

    override fun onDeviceRemoved(deviceUrl: String) {
    }

    /**
     * Only the EventPoll overload above reacts to events; this Event overload is ignored.
     */
    override fun onEventReceived(event: Event) {
    }
}
