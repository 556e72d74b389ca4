package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.toJsonObject
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.configurator.EliotAuthenticationUrlListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorDevicesListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorGatewayListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorGatewaysListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Plant
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.parsers.JSONDefaultParser
import com.drarefen.epos.provider.configuration.eliot.EPEliotProtocolRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.Collections

internal class EliotConfigurator : Configurator(), EPOSManager,
    EPRequestManager.EPRequestManagerListener, DeviceManagerListener, EventListener {

    companion object {
        /**
         * Prepended to a site id to form the gateway id tracked during device discovery.
         */
        const val GATEWAY_PREFIX = "ELIOT-"
        const val CONFIGURATOR_BUSY = "CONFIGURATOR_BUSY"
        const val NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL"

        /**
         * Created lazily on first access; Kotlin's default lazy builds it only once across
         * threads.
         */
        val instance: EliotConfigurator by lazy { EliotConfigurator() }
    }

    // Request ids
    private var mCurrentAuthReq = -1
    private var mCurrentGenAuthReq = -1
    private var mDiscoverGatewaysReq = -1
    private var mDiscoverGatewayReq = -1
    private var mDiscoverDevicesReq = -1
    private var mAuthUrlReq = -1
    var accessToken = ""
    var refreshToken = ""

    private var mTrackingGateway = ""

    // Timout until onLorvivikProtectDevicesDiscoveryComplete notification
    private val mTimeoutCheckForEndDiscoverDevices = 6000L
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, and
     * delayed callbacks run there.
     */
    private val mHandler = Handler()

    // Collections
    private val mDiscoveredSites = mutableListOf<Plant>()
    private val mDiscoveredDevices = mutableListOf<String>()

    // Listener
    private val mListeners = Collections.synchronizedSet(mutableSetOf<EliotConfiguratorListener>())
    private val mGatewaysListeners = mutableListOf<EliotConfiguratorGatewaysListener>()
    private val mGatewayListeners = mutableListOf<EliotConfiguratorGatewayListener>()
    private val mDeviceListeners = mutableListOf<EliotConfiguratorDevicesListener>()
    private val mAuthUrlisteners = mutableListOf<EliotAuthenticationUrlListener>()

    /**
     * This method starts the Eliot authentication; the result is delivered to the listener through onTokenEvent.
     * @param listener registered listener
     */
    fun authenticateForTokenWithCompletion(listener: EliotConfiguratorListener?) {
        // Only one token request may be in flight. A call made while either request is pending is
        // dropped without a callback, and its listener is not registered.
        if (mCurrentGenAuthReq != -1 || mCurrentAuthReq != -1) {
            return
        }

        listener?.let {
            if (!mListeners.contains(it)) {
                mListeners.add(it)
            }
        }

        EPRequestManager.getInstance().registerListener(this)
        PollManager.getInstance().registerEventListener(this)
        // Both registrations come before the request is sent, so neither the response nor the
        // later poll event can be missed.
        mCurrentAuthReq =
            EPOSAgent.requests.authenticateEliot()
    }

    /**
     * This method initiates the programmatic grant type flow.
     * @param login
     * @param password
     * @param listener registered listener
     */
    fun authenticateForTokenWithLogin(login: String, password: String, listener: EliotConfiguratorListener?) {
        if (mCurrentGenAuthReq != -1 || mCurrentAuthReq != -1) {
            return
        }

        listener?.let {
            if (!mListeners.contains(it)) {
                mListeners.add(it)
            }
        }

        EPRequestManager.getInstance().registerListener(this)
        PollManager.getInstance().registerEventListener(this)
        mCurrentGenAuthReq = EPEliotProtocolRequest.startAuthenticateEliotWithLogin(login, password)
    }

    /**
     * This method create the URL for web view OAuth2 authentication
     * @param redirectUrl redirect url registred with eliot
     * @param applicationId application Id you want to call
     * @param listener
     */
    fun createAuthenticationUrl(redirectUrl: String, applicationId: String?, listener: EliotAuthenticationUrlListener) {
        // Busy is reported straight to this caller, whose listener is not added to the pending
        // ones.
        if (mAuthUrlReq != -1) {
            listener.onEliotAuthenticationUrl(false, "", "CONFIGURATOR_BUSY")
        } else {
            if (!mAuthUrlisteners.contains(listener)) {
                mAuthUrlisteners.add(listener)
            }

            EPRequestManager.getInstance().registerListener(this)
            mAuthUrlReq = EPEliotProtocolRequest.startAuthenticationUrlForEliot(redirectUrl, applicationId)
        }
    }

    /**
     * This method starts the discovery of LorvivikProtectGateways, the listener is notified on EliotDiscoverGatewaysCompletedEvent.
     * @param listener registered listener
     */
    fun startDiscoverGateways(listener: EliotConfiguratorGatewaysListener?) {
        listener?.let {
            if (!mGatewaysListeners.contains(it)) {
                mGatewaysListeners.add(it)
            }
        }

        PollManager.getInstance().registerEventListener(this)
        // Each discovery starts from an empty site list, so sites never carry over between runs.
        mDiscoveredSites.clear()
        EPRequestManager.getInstance().registerListener(this)
        mDiscoverGatewaysReq = EPEliotProtocolRequest.startDiscoverGateways()
    }

    /**
     * This method unregisters existing EliotConfiguratorGatewaysListener.
     * @param listener registered listener
     */
    fun unregisterDiscoverGatewaysListener(listener: EliotConfiguratorGatewaysListener?) {
        mGatewaysListeners.remove(listener)
    }

    /**
     * This method starts the discovery of a LorvivikProtectGateway, the listener is notified on EliotDiscoverGatewayCompletedEvent or EliotDiscoverGatewayFailedEvent.
     * @param plantId, Unique Id of the Gateway
     * @param listener registered listener
     */
    fun startDiscoverGateway(plantId: String, listener: EliotConfiguratorGatewayListener?) {
        listener?.let {
            if (!mGatewayListeners.contains(it)) {
                mGatewayListeners.add(it)
            }
        }

        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
        mDiscoverGatewayReq = EPEliotProtocolRequest.startDiscoverGateway(plantId)
    }

    /**
     * This method unregisters existing EliotConfiguratorGatewayListener.
     * @param listener registered listener
     */
    fun unregisterDiscoverGatewayListener(listener: EliotConfiguratorGatewayListener?) {
        mGatewayListeners.remove(listener)
    }

    /**
     * This method starts the discovery of Devices from a LorvivikProtectGateway, it fires an DiscoverCompleteEvent when the discovery is done.
     * @param siteId site id, prefixed with GATEWAY_PREFIX to build the tracked gateway id
     * @param listener registered listener
     */
    fun startDiscoverDevices(siteId: String, listener: EliotConfiguratorDevicesListener?) {
        listener?.let {
            if (!mDeviceListeners.contains(it)) {
                mDeviceListeners.add(it)
            }
        }

        // Results from an earlier run are dropped, and device creation is watched before the
        // request is sent.
        mDiscoveredDevices.clear()
        DeviceManager.getInstance().registerListener(this)
        PollManager.getInstance().registerEventListener(this)

        // For siteId "42" the tracked gateway is "ELIOT-42", the form compared with
        // DiscoverCompleteEvent's gateway id.
        mTrackingGateway = "$GATEWAY_PREFIX$siteId"
        EPRequestManager.getInstance().registerListener(this)
        mDiscoverDevicesReq = EPEliotProtocolRequest.startDiscoverEliotDevices(mTrackingGateway)
    }

    /**
     * This method unregisters existing EliotConfiguratorDevicesListener.
     * @param listener registered listener
     */
    fun unregisterDiscoverDevicesListener(listener: EliotConfiguratorDevicesListener?) {
        mDeviceListeners.remove(listener)
    }

    /**
     * internal method, notifies and clears the token listeners.
     * @param isSuccess whether the token generation succeeded
     * @param error error message, if any
     */
    private fun notifyGenerateTokenListener(isSuccess: Boolean, error: String?) {
        // Listeners are one-shot: they are removed after being notified and must be passed again
        // with the next request. The set is locked by hand because iterating a synchronized set
        // requires it.
        synchronized(mListeners) {
            mListeners.forEach {
                it.onGenerateTokenEvent(isSuccess, error.orEmpty())
            }
            mListeners.clear()
        }
    }

    /**
     * internal method, notifies and clears the token listeners.
     * @param isSuccess whether the token refresh succeeded
     * @param accessToken access token
     * @param refreshToken refresh token
     * @param error error message, if any
     */
    private fun notifyTokenListener(isSuccess: Boolean, accessToken: String?, refreshToken: String?, error: String?) {
        synchronized(mListeners) {
            mListeners.forEach {
                it.onTokenEvent(isSuccess, accessToken.orEmpty(), refreshToken.orEmpty(), error.orEmpty())
            }
            mListeners.clear()
        }
    }

    /**
     * internal method, notifies and clears the gateways listeners.
     * @param success whether the discovery succeeded
     * @param sites discovered sites
     * @param error error message, if any
     */
    private fun notifyDiscoverGateways(success: Boolean, sites: List<Plant>, error: String?) {
        synchronized(mGatewaysListeners) {
            mGatewaysListeners.forEach {
                it.onLorvivikProtectSitesDiscovered(success, sites, error.orEmpty())
            }
            mGatewaysListeners.clear()
        }
    }

    /**
     * internal method, notifies and clears the gateway listeners.
     * @param success whether the discovery succeeded
     * @param error error message, if any
     */
    private fun notifyDiscoverGateway(success: Boolean, error: String?) {
        synchronized(mGatewayListeners) {
            mGatewayListeners.forEach {
                it.onEliotGatewayDiscover(success, error.orEmpty())
            }
            mGatewayListeners.clear()
        }
    }

    /**
     * internal method, notifies and clears the device listeners.
     * @param success whether the discovery succeeded
     * @param devices discovered device urls
     * @param error error message, if any
     */
    private fun notifyDiscoverDevices(success: Boolean, devices: List<String>, error: String?) {
        synchronized(mDeviceListeners) {
            mDeviceListeners.forEach {
                it.onLorvivikProtectDevicesDiscoveryComplete(success, devices, error.orEmpty())
            }
            mDeviceListeners.clear()
        }
    }

    /**
     * internal method, notifies and clears the authentication url listeners.
     * @param success whether the url was created
     * @param url authentication url
     * @param error error message, empty on success
     */
    private fun notifyAuthenticationUrl(success: Boolean, url: String, error: String) {
        synchronized(mAuthUrlisteners) {
            mAuthUrlisteners.forEach {
                it.onEliotAuthenticationUrl(success, url, error)
            }
            mAuthUrlisteners.clear()
        }
    }

    /**
     * internal method.
     * @param data response content
     * @return the parser's error message, or null when the response has none
     */
    private fun hasErrorInRequestData(data: ByteArray): String? {
        // The whole response is parsed only to see whether it carries an error message.
        val stream: InputStream = ByteArrayInputStream(data)
        val parser = JSONDefaultParser()
        parser.parse(stream)
        // Null means the parser found no error.
        return if (parser.hasError()) parser.errorMessage else null
    }

    override fun onRequestStarted(requestId: Int, path: String) {

    }

    override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        val error = hasErrorInRequestData(content)

        // Incoming ids are compared with each stored id in order; an id matching none of them is
        // ignored.
        when (requestId) {
            // A successful response only means the request was accepted. The token arrives later
            // as a poll event, so the poll registration is kept and only an error ends the flow
            // here.
            mCurrentAuthReq -> {
                mCurrentAuthReq = -1
                EPRequestManager.getInstance().unregisterListener(this)

                if (!error.isNullOrEmpty()) {
                    PollManager.getInstance().unregisterEventListener(this)
                    notifyTokenListener(false, null, null, error)
                }
            }
            mCurrentGenAuthReq -> {
                mCurrentGenAuthReq = -1
                EPRequestManager.getInstance().unregisterListener(this)

                if (!error.isNullOrEmpty()) {
                    PollManager.getInstance().unregisterEventListener(this)
                    notifyGenerateTokenListener(false, error)
                }
            }
            // optString gives an empty string when "authenticationURL" is absent, so any JSON body
            // without an error message is reported as success.
            mAuthUrlReq -> {
                mAuthUrlReq = -1
                val obj = content.toJsonObject()
                if (!error.isNullOrEmpty()) {
                    notifyAuthenticationUrl(false, "", error)
                } else if (obj != null) {
                    val authenticationUrl = obj.optString("authenticationURL")
                    notifyAuthenticationUrl(true, authenticationUrl, "")
                } else {
                    notifyAuthenticationUrl(false, "", NO_AUTHENTICATION_URL)
                }
            }
        }
    }

    override fun onRequestError(eposError: EposError.Network) {
        val requestId = eposError.requestId
        val error = eposError.errorType

        when (requestId) {
            mCurrentAuthReq -> {
                mCurrentAuthReq = -1
                notifyTokenListener(false, null, null, error.toString())
            }
            mCurrentGenAuthReq -> {
                mCurrentGenAuthReq = -1
                notifyGenerateTokenListener(false, error.toString())
            }
            mDiscoverGatewaysReq -> {
                mDiscoverGatewaysReq = -1
                // The list is copied before being cleared, so listeners keep the sites found so
                // far.
                notifyDiscoverGateways(false, mDiscoveredSites.toList(), error.toString())
                mDiscoveredSites.clear()
            }
            mDiscoverGatewayReq -> {
                mDiscoverGatewayReq = -1
                notifyDiscoverGateway(false, error.toString())
            }
            mDiscoverDevicesReq -> {
                mDiscoverDevicesReq = -1
                // The devices gathered before the failure are handed over, then creation is no
                // longer watched.
                notifyDiscoverDevices(false, mDiscoveredDevices.toList(), error.toString())
                mDiscoveredDevices.clear()
                DeviceManager.getInstance().unregisterListener(this)
            }
            mAuthUrlReq -> {
                mAuthUrlReq = -1
                notifyAuthenticationUrl(false, "", error.toString())
            }
        }
    }

    /**
     * An empty URL is never recorded.
     */
    override fun onDeviceCreated(deviceUrl: String) {
        if (deviceUrl.isEmpty()) {
            return
        }

        // URLs are collected only while a devices listener is waiting, and only those of the ELIOT
        // protocol.
        if (mDeviceListeners.isNotEmpty()) {
            if (Protocol.isProtocol(deviceUrl, Protocol.ELIOT)) {
                mDiscoveredDevices.add(deviceUrl)
            }
        }
    }

    override fun onEventReceived(event: Event) {

    }

    override fun onEventReceived(eventPoll: EventPoll) {
        val eventName = eventPoll.eventName

        when (eventName) {
            "EliotRefreshCurrentTokenCompletedEvent" -> {
                // Both tokens are expected in this event; a null value throws here.
                accessToken = eventPoll.accessToken!!
                refreshToken = eventPoll.refreshToken!!
                notifyTokenListener(true, accessToken, refreshToken, null)
            }
            "EliotRefreshCurrentTokenFailedEvent" -> {
                // A failed refresh also drops the stored tokens.
                accessToken = ""
                refreshToken = ""
                notifyTokenListener(false, null, null, eventPoll.failureType)
            }
            "EliotGenerateOAuthTokensCompletedEvent" -> {
                notifyGenerateTokenListener(true, null)
            }
            "EliotGenerateOAuthTokensFailedEvent" -> {
                notifyGenerateTokenListener(false, eventPoll.failureType)
            }
            "EliotDiscoverGatewaysCompletedEvent" -> {
                // Null plants count as none, and success is still reported, possibly with an empty
                // list.
                val sites = eventPoll.plants
                if (sites != null) {
                    mDiscoveredSites.addAll(sites)
                }
                notifyDiscoverGateways(true, mDiscoveredSites.toList(), null)
                mDiscoveredSites.clear()
            }
            "EliotDiscoverGatewayCompletedEvent" -> {
                notifyDiscoverGateway(true, null)
            }
            "EliotDiscoverGatewayFailedEvent" -> {
                notifyDiscoverGateway(false, eventPoll.failureType)
            }
            "DiscoverCompleteEvent" -> {
                // Device discovery is only finished when the gateway id in the event matches the
                // tracked one, ignoring case; an empty tracked id means no device discovery is
                // running, so the event is ignored.
                if (mTrackingGateway.isEmpty() || !mTrackingGateway.equals(eventPoll.gatewayId, true)) {
                    return
                }

                checkForEndDiscoverDevices()
            }
        }
    }

    private fun checkForEndDiscoverDevices() {
        // The report waits 6000 ms after the completion event so that devices created just after
        // it still reach the list. Each matching event posts its own callback, and clear() cancels
        // any that are pending.
        mHandler.postDelayed({
            // Listeners get a copy; the list is cleared and device tracking ends right after.
            notifyDiscoverDevices(true, mDiscoveredDevices.toList(), null)
            DeviceManager.getInstance().unregisterListener(this)
            mDiscoveredDevices.clear()
            mTrackingGateway = ""
        }, mTimeoutCheckForEndDiscoverDevices)
    }

    override fun onFetchError(error: EPRequest.Error, code: Int, details: String, epError: EPError) {

    }

    override fun clear() {
        // Pending delayed device reports are cancelled first, so none fires after the reset.
        mHandler.removeCallbacksAndMessages(null)

        mCurrentAuthReq = -1
        mCurrentGenAuthReq = -1
        mDiscoverGatewaysReq = -1
        mDiscoverDevicesReq = -1
        mAuthUrlReq = -1
        mTrackingGateway = ""

        mListeners.clear()
        mGatewaysListeners.clear()
        mDeviceListeners.clear()
        mAuthUrlisteners.clear()
        mDiscoveredSites.clear()
        mDiscoveredDevices.clear()

        EPRequestManager.getInstance().unregisterListener(this)
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun initialize() {}

}
