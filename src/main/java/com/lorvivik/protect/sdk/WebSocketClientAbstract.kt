/*
 * Keeps one cloud WebSocket connection for the SDK, turns each incoming text frame into a typed
 * message and reports connection state. connect reads the stored token, opens the socket
 * asynchronously with a listener that sends every text frame to onMessage, and subscribes the
 * upstream sender once. onMessage handles the token-expiry and ready signals itself; any other
 * frame is acknowledged by message_id, parsed into a base WsMsg, parsed again into a key-specific
 * subclass by castByKey or the subclass hook castByKeyFlavored, applied to the memory cache and
 * published. State lives in mWebSocket, the upstream Disposable and the shared SdkConfig
 * connection flag and state stream, which connect, disconnect and the force-disconnect event all
 * touch. Each instance registers with EventBus when it is built, so destroy must be called to
 * unregister it.
 */
package com.lorvivik.protect.sdk

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgAioLearnOk
import com.lorvivik.protect.sdk.model.websocket.WsMsgAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgAmbientLightMeasured
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceLearnOk
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceSettingChange
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceStatus
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceTestingStatus
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceVAddon
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceVAddonFromMobile
import com.lorvivik.protect.sdk.model.websocket.WsMsgDomesticAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgDoorlockGatewayLearnOk
import com.lorvivik.protect.sdk.model.websocket.WsMsgDoorlockTrigger
import com.lorvivik.protect.sdk.model.websocket.WsMsgKeypadCodeSaveFailure
import com.lorvivik.protect.sdk.model.websocket.WsMsgLink2LearnOk
import com.lorvivik.protect.sdk.model.websocket.WsMsgLink2PlusLearnOk
import com.lorvivik.protect.sdk.model.websocket.WsMsgPlugInstallProgress
import com.lorvivik.protect.sdk.model.websocket.WsMsgScenarioChangeActivation
import com.lorvivik.protect.sdk.model.websocket.WsMsgSitePrivacy
import com.lorvivik.protect.sdk.model.websocket.WsMsgSiteSecurityLevel
import com.lorvivik.protect.sdk.model.websocket.WsMsgSiteSecurityLevelWarning
import com.lorvivik.protect.sdk.model.websocket.WsMsgSnapshotReady
import com.lorvivik.protect.sdk.model.websocket.WsMsgStreamReady
import com.lorvivik.protect.sdk.model.websocket.WsMsgTagCalibration
import com.lorvivik.protect.sdk.model.websocket.WsMsgVAddonLearnOk
import com.lorvivik.protect.sdk.model.websocket.WsMsgVideoDownloadReady
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcHangUp
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcOffer
import com.lorvivik.protect.sdk.model.websocket.WsMsgWebRtcTurnConfiguration
import com.lorvivik.protect.sdk.persistence.TokenDataStore

import io.reactivex.rxjava3.disposables.Disposable

import java.io.IOException
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply only castByKeyFlavored, the fallback for message keys that castByKey does not
 * list.
 */
abstract class WebSocketClientAbstract {

    @JvmField
    internal var mWebSocket: WebSocket? = null
    /**
     * Subscription to SdkConfig.closeSubject made by subscribeToUpstreamWsEvents; disconnect
     * disposes it, and a null or disposed value lets the next connect subscribe again.
     */
    private var mWebsocketUpstreamDisposable: Disposable? = null

    init {
        try {
            // Registration is what lets onEvent receive WebSocketForceDisconnect posts; it lasts
            // until destroy unregisters this instance.
            EventBus.getDefault().register(this)
        } catch (e: RuntimeException) {
            // A registration failure is logged rather than thrown, so the object is still built
            // but will not see force-disconnect events.
            MyfoxLog.e(TAG, "Cannot register event bus", e)
        }
    }

    /**
     * Replies to a frame using its message_id. If the frame is not valid JSON or has no message_id
     * field, the regex fallback is tried instead, and a frame matched by neither gets no ack.
     */
    private fun acknowledge(message: String) {
        try {
            val jsonObject = JSONObject(message)
            if (jsonObject.has("message_id")) {
                // toString turns any JSON value into text, so a numeric id 42 is acked as the
                // string "42".
                sendAck(jsonObject.get("message_id").toString())
            } else {
                acknowledgeMalformed(message)
            }
        } catch (e: JSONException) {
            acknowledgeMalformed(message)
        }
    }

    /**
     * Extracts the message id with a regex when the message cannot be read as JSON.
     */
    private fun acknowledgeMalformed(message: String) {
        // matches() must cover the whole frame, and DOTALL lets each .* span line breaks, so a
        // multi-line frame ending in "message_id" : "abc"} yields group 6 = abc.
        val matcher = PATTERN_MESSAGE_ID.matcher(message)
        if (matcher.matches()) {
            matcher.group(PATTERN_GROUP_MESSAGE_ID)?.let { sendAck(it) }
        }
    }

    /**
     * Picks the concrete WsMsg subclass from the key already read into the base message and parses
     * the same raw json again with that type's Moshi adapter. Several keys share one type; for
     * example, every security_scenario success or fail key maps to WsMsgScenarioChangeActivation.
     * Any key not listed goes to castByKeyFlavored, and a null from fromJson or from the hook is
     * returned as is. An IOException from parsing propagates up to onMessage.
     */
    @Throws(IOException::class)
    private fun castByKey(message: WsMsg, json: String): WsMsg? {
        return when (message.key) {
            "site.privacy" -> SdkConfig.MOSHI.adapter(WsMsgSitePrivacy::class.java).fromJson(json)
            "security.level.change" -> SdkConfig.MOSHI.adapter(WsMsgSiteSecurityLevel::class.java).fromJson(json)
            "security.level.scheduled" -> SdkConfig.MOSHI.adapter(WsMsgSiteSecurityLevel::class.java).fromJson(json)
            "security.level.change.device.warning" -> SdkConfig.MOSHI.adapter(WsMsgSiteSecurityLevelWarning::class.java).fromJson(json)
            "device.security_scenario.alarm.success", "device.security_scenario.alarm.fail",
            "device.security_scenario.arm.success", "device.security_scenario.arm.fail",
            "device.security_scenario.disarm.success", "device.security_scenario.disarm.fail",
            "device.security_scenario.smoke.success", "device.security_scenario.smoke.fail",
            "device.security_scenario.sos.success", "device.security_scenario.sos.fail",
            "device.security_scenario.partial.success", "device.security_scenario.partial.fail" -> SdkConfig.MOSHI.adapter(WsMsgScenarioChangeActivation::class.java).fromJson(json)
            "device.setting.change" -> SdkConfig.MOSHI.adapter(WsMsgDeviceSettingChange::class.java).fromJson(json)
            "videoexportready" -> SdkConfig.MOSHI.adapter(WsMsgVideoDownloadReady::class.java).fromJson(json)
            "video.stream.ready" -> SdkConfig.MOSHI.adapter(WsMsgStreamReady::class.java).fromJson(json)
            "snapshotready" -> SdkConfig.MOSHI.adapter(WsMsgSnapshotReady::class.java).fromJson(json)
            "alarm.autoProtection", "alarm.trespass.cloudToCloud", "alarm.trespass.humanDetection", "alarm.trespass.humanAnimalDetection", "alarm.trespass.humanVehicleDetection", "alarm.trespass.animalDetection", "alarm.trespass.vehicleDetection", "alarm.trespass.indoor", "alarm.trespass.outdoor", "alarm.trespass.animalVehicleDetection", "alarm.trespass" -> SdkConfig.MOSHI.adapter(WsMsgAlarm::class.java).fromJson(json)
            "alarm.domestic.fire", "alarm.domestic.fire.end", "hkp.alarm.domestic.water", "hkp.alarm.domestic.water.end" -> SdkConfig.MOSHI.adapter(WsMsgDomesticAlarm::class.java).fromJson(json)
            "alarm.panic", "alarm.smoke", "alarm.end" -> SdkConfig.MOSHI.adapter(WsMsgAlarm::class.java).fromJson(json)
            "device.latch_triggered_from_monitor", "device.answered_call_from_monitor", "device.gate_triggered_from_monitor" -> SdkConfig.MOSHI.adapter(WsMsgDeviceVAddon::class.java).fromJson(json)
            "device.latch_triggered_from_mobile", "device.gate_triggered_from_mobile", "device.answered_call_from_mobile" -> SdkConfig.MOSHI.adapter(WsMsgDeviceVAddonFromMobile::class.java).fromJson(json)
            "device.status" -> SdkConfig.MOSHI.adapter(WsMsgDeviceStatus::class.java).fromJson(json)
            "device.install.ok" -> SdkConfig.MOSHI.adapter(WsMsgDeviceLearnOk::class.java).fromJson(json)
            "device.install.VAddon.confirmedByVAddon" -> SdkConfig.MOSHI.adapter(WsMsgVAddonLearnOk::class.java).fromJson(json)
            "code.save.failure" -> SdkConfig.MOSHI.adapter(WsMsgKeypadCodeSaveFailure::class.java).fromJson(json)
            "device.doorlock_triggered" -> SdkConfig.MOSHI.adapter(WsMsgDoorlockTrigger::class.java).fromJson(json)
            "device.install.DoorLockGateway.confirmedByDoorLockGateway" -> SdkConfig.MOSHI.adapter(WsMsgDoorlockGatewayLearnOk::class.java).fromJson(json)
            "device.missed_call" -> SdkConfig.MOSHI.adapter(WsMsgDeviceVAddon::class.java).fromJson(json)
            "device.ring_door_bell" -> SdkConfig.MOSHI.adapter(WsMsgDeviceVAddon::class.java).fromJson(json)
            "box.update.progress" -> SdkConfig.MOSHI.adapter(WsMsgPlugInstallProgress::class.java).fromJson(json)
            "site.device.testing.status" -> SdkConfig.MOSHI.adapter(WsMsgDeviceTestingStatus::class.java).fromJson(json)
            "video.webrtc.offer" -> SdkConfig.MOSHI.adapter(WsMsgWebRtcOffer::class.java).fromJson(json)
            "video.webrtc.turn.config" -> SdkConfig.MOSHI.adapter(WsMsgWebRtcTurnConfiguration::class.java).fromJson(json)
            "video.webrtc.hang_up" -> SdkConfig.MOSHI.adapter(WsMsgWebRtcHangUp::class.java).fromJson(json)
            "ambient.light.level" -> SdkConfig.MOSHI.adapter(WsMsgAmbientLightMeasured::class.java).fromJson(json)
            "calibration.progress" -> SdkConfig.MOSHI.adapter(WsMsgTagCalibration::class.java).fromJson(json)
            "device.install.buzzLinkTwo.confirmedByLinkTwo" -> SdkConfig.MOSHI.adapter(WsMsgLink2LearnOk::class.java).fromJson(json)
            "device.install.buzzLinkTwoPlus.confirmedByLinkTwoPlus" -> SdkConfig.MOSHI.adapter(WsMsgLink2PlusLearnOk::class.java).fromJson(json)
            "device.install.buzzAio.confirmedByAio" -> SdkConfig.MOSHI.adapter(WsMsgAioLearnOk::class.java).fromJson(json)
            else -> castByKeyFlavored(message, json)
        }
    }

    /**
     * handle incoming message.
     */
    @Throws(IOException::class)
    private fun handle(json: String) {
        // Logs the raw frame before any parsing, so frames that fail later still appear in the
        // debug log.
        MyfoxLog.d(TAG, "process websocket $json")
        // First pass reads only the common WsMsg fields, which is enough to get the key and run
        // isValid; a null parse or an invalid message stops here with nothing published.
        var responseMsg = SdkConfig.MOSHI.adapter(WsMsg::class.java).fromJson(json)

        // determine incomming message type
        if (responseMsg != null && responseMsg.isValid()) {
            // The base object is replaced by the typed one, which is null if the key-specific
            // parse or the hook returns null; publishMessage below is reached with that result
            // either way.
            responseMsg = castByKey(responseMsg, json)
            // process memory cache
            if (responseMsg != null && MemoryCacheUpdateFromWebsocket.process(responseMsg, json)) {
                // Runs only for a non-null typed message and only when
                // MemoryCacheUpdateFromWebsocket reports that it changed cached data.
                LorvivikProtect.getApi().invalidateApiData()
            }
            // post events
            SdkConfig.publishMessage(responseMsg)
        }
    }

    /**
     * Entry point for every text frame from the socket listener. The two control strings are
     * checked first, so they are neither acked nor parsed as WsMsg.
     */
    internal fun onMessage(message: String) {
        MyfoxLog.d(TAG, "Websocket message $message")
        // Token expiry must match the whole frame exactly, while the ready signal below only has
        // to appear somewhere in it.
        if (EXPIRED_TOKEN_MESSAGE == message) {
            // Refresh the token
            LorvivikProtect.getApi().auth.refreshTokenSynchronous()
            return
        }
        if (message.contains(CONNECTION_READY_MESSAGE)) {
            //WS connected
            MyfoxLog.d(TAG, "Connected to cloud WsMsg $message")
            // The connected flag and CONNECTED state come from this cloud signal, not from the
            // listener's onConnected, which only fires the optional callback.
            SdkConfig.isWebSocketConnectedToCloud = true
            SdkConfig.sWSServiceStateRx.onNext(WSServiceState.CONNECTED)
            return
        }
        // The ack is sent before parsing, so a frame that later fails in handle has still been
        // acknowledged.
        acknowledge(message)
        try {
            handle(message)
        } catch (e: IOException) {
            // Only IOException from parsing is caught here; the frame is dropped after logging.
            MyfoxLog.e(TAG, "Error handle websocket message $message", e)
        }
    }

    /**
     * sends an ack that a message was received
     *
     * @param message_id id of the received message
     */
    private fun sendAck(message_id: String) {
        // Sends {"ack":true,"message_id":id} as a text frame, always with the id as a JSON string;
        // when there is no socket, nothing is sent.
        try {
            val jsonResponse = JSONObject()
            jsonResponse.put("ack", true)
            jsonResponse.put("message_id", message_id)
            if (mWebSocket != null) {
                mWebSocket!!.sendText(jsonResponse.toString())
            }

        } catch (e: JSONException) {
            MyfoxLog.e(TAG, "Error when sending ack $message_id", e)
        }
    }

    /**
     * Subscribe to upstream cloud websocket messages.
     */
    private fun subscribeToUpstreamWsEvents() {
        // Subscribes only when there is no live subscription, so repeated connect calls do not
        // stack several WsMsgSender subscribers on closeSubject.
        if (mWebsocketUpstreamDisposable == null || mWebsocketUpstreamDisposable != null && mWebsocketUpstreamDisposable!!.isDisposed) {
            // Subscribe to outgoing message events to be sent to the cloud
            // websocket "upstream".
            mWebsocketUpstreamDisposable = SdkConfig.closeSubject.subscribe(WsMsgSender(this))
        }
    }

    /**
     * Hook for subclasses: return the typed message for keys that castByKey does not handle, or
     * null. An IOException thrown from it is logged by onMessage.
     */
    @Throws(IOException::class)
    protected abstract fun castByKeyFlavored(message: WsMsg, json: String): WsMsg?

    fun connect() {
        // Connects without a callback, so connection success or error is not reported to the
        // caller.
        connect(null)
    }

    fun destroy() {
        // Pairs with the registration in init; after this call the instance no longer receives
        // WebSocketForceDisconnect.
        EventBus.getDefault().unregister(this)
    }

    /**
     * disconnect websocket.
     */
    fun disconnect() {
        MyfoxLog.d(TAG, "websocket disconnect")
        // The upstream subscription is disposed only when a socket exists; with no socket it is
        // left as it is.
        if (mWebSocket != null) {
            mWebSocket?.disconnect()
            mWebsocketUpstreamDisposable?.dispose()
        }
        // The flag and DISCONNECTED state are published on every call, even when there was no
        // socket to close.
        SdkConfig.isWebSocketConnectedToCloud = false
        SdkConfig.sWSServiceStateRx.onNext(WSServiceState.DISCONNECTED)
    }

    /**
     * @return if websocket is disconnected.
     */
    val isDisconnected: Boolean
        get() = (mWebSocket === null
                || mWebSocket?.state !== WebSocketState.OPEN
                && mWebSocket?.state !== WebSocketState.CONNECTING
                && mWebSocket?.state !== WebSocketState.CREATED)

    /**
     * Receives WebSocketForceDisconnect events posted on the default EventBus.
     */
    @Subscribe
    fun onEvent(e: WebSocketForceDisconnect) {
        // Closes only an OPEN socket. Unlike disconnect, this leaves the upstream subscription,
        // the connected flag and the state stream untouched.
        if (mWebSocket != null && mWebSocket?.state === WebSocketState.OPEN) {
            mWebSocket?.disconnect()
        }
    }

    /**
     * Opens a new socket with the token from TokenDataStore. When no token is stored, no socket is
     * opened and mWebSocket keeps its previous value.
     */
    fun connect(callback: ConnectionCallback?) {
        try {
            val tokenDataStore = TokenDataStore(SdkConfig.getAppContext())
            val token = tokenDataStore.token
            if (token != null) {
                mWebSocket = connect(SdkConfig.getCurrentEnvironment().websocketUrl, token, callback)
            }
            // The upstream subscription is made even when no socket was opened.
            subscribeToUpstreamWsEvents()
        } catch (e: IOException) {
            // Only IOException is caught and logged; the callback is not told about it.
            MyfoxLog.e(TAG, "Websocket connect exception", e)
        }
    }

    /**
     * connect websocket.
     */
    @Throws(IOException::class)
    private fun connect(url: String, token: String?, callback: ConnectionCallback?): WebSocket? {
        // Construct the url.
        val url = "$url?token=$token"
        // Connect wss
        val mWebSocket = if (token != null && token.isNotEmpty())
            // The token is sent as a query parameter on the environment URL, and a null or empty
            // token yields null with no socket created. Pings carry {"ping":true} every PING_DELAY
            // ms. connectAsynchronously returns the WebSocket at once, so success and failure
            // arrive later through the listener.
            WebSocketFactory().setConnectionTimeout(TIMEOUT)
                .createSocket(url)
                .addHeader(HEADER_USER_AGENT, SdkConfig.userAgent)
                .addHeader(HEADER_DEVICE_ID, Utils.getPhoneId())
                .setPingInterval(PING_DELAY.toLong())
                .setPingPayloadGenerator {
                    """{"ping":true}""".toByteArray()
                }
                .addListener(object : WebSocketAdapter() {

                    // Reports a failed connection attempt to the optional callback after the
                    // adapter's default handling.
                    override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
                        super.onConnectError(websocket, exception)
                        callback?.onConnectionError()
                    }

                    override fun onConnected(websocket: WebSocket, headers: Map<String, List<String>>) {
                        super.onConnected(websocket, headers)
                        // Success here means the handshake finished; the SDK connected flag still
                        // waits for the cloud ready message in onMessage.
                        callback?.onConnectionSuccess()
                    }

                    override fun onSendingFrame(websocket: WebSocket, frame: WebSocketFrame) {
                        super.onSendingFrame(websocket, frame)
                        // Logs the payload text of every outgoing frame, including pings and acks.
                        MyfoxLog.d(TAG, "Websocket send " + frame.payloadText)
                    }

                    override fun onTextMessage(websocket: WebSocket, message: String) {
                        // Sends each text frame on to the outer class's onMessage for the control
                        // checks, ack and parse steps.
                        this@WebSocketClientAbstract.onMessage(message)
                    }
                })
                .connectAsynchronously()
        else null
        // Logged whether or not a socket was created.
        MyfoxLog.d(TAG, "websocket connect")
        return mWebSocket
    }

    /**
     * Marker event with no data; posting it to the default EventBus makes each registered instance
     * close its socket if that socket is open.
     */
    class WebSocketForceDisconnect

    /**
     * Optional listener passed to connect; its methods are called only from the socket listener,
     * so neither fires when no socket is created.
     */
    interface ConnectionCallback {
        fun onConnectionSuccess()
        fun onConnectionError()
    }

    companion object {
        private const val TAG = "WebSocketClient"

        /**
         * Groups 2 to 5 absorb spaces and newlines around the colon; group 6 captures the quoted
         * id value read by acknowledgeMalformed.
         */
        private const val REGEX_MESSAGE_ID = "(.*)message_id\"((\\s|\\n)*):((\\s|\\n)*)\"(.*)\"(.*)"
        private val PATTERN_MESSAGE_ID = Pattern.compile(REGEX_MESSAGE_ID, Pattern.DOTALL)
        /**
         * Index of the id capture in REGEX_MESSAGE_ID, counting the opening parentheses from the
         * left.
         */
        private const val PATTERN_GROUP_MESSAGE_ID = 6
        /**
         * Checked with contains, so the signal may be embedded in a larger frame.
         */
        private const val CONNECTION_READY_MESSAGE = "websocket.connection.ready"
        /**
         * Checked for equality with the entire frame text.
         */
        private const val EXPIRED_TOKEN_MESSAGE = "websocket.error.token"

        /**
         * Connection timeout in milliseconds passed to WebSocketFactory.
         */
        private const val TIMEOUT = 10000
        /**
         * Interval in milliseconds between ping frames.
         */
        private const val PING_DELAY = 30000
        private const val HEADER_USER_AGENT = "User-Agent"
        /**
         * Sent with the handshake, carrying the value from Utils.getPhoneId().
         */
        private const val HEADER_DEVICE_ID = "LorvivikProtect-Id"
    }
}
