/*
 * Keeps the current setup state (user location, dawn and dusk times, setup, delegation type) and
 * runs the server requests that refresh it, along with one-off third-party security and metadata
 * requests. Each start method records the request ID it gets back, either in a single field or as
 * a map key pointing to the caller's callback. The completion and error callbacks from
 * EPRequestManager match incoming IDs against those records, parse the JSON body, update the
 * cached values and notify registered SetupManagerListeners. Poll events trigger refreshes on
 * location changes and deliver the external service URL. initialize() must run before anything is
 * delivered, and clear() detaches the manager again and forgets pending work.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExternalCMSServiceListener
import com.drarefen.epos.listeners.SetupManagerListener
import com.drarefen.epos.listeners.SetupManagerMetadataUpdateListener
import com.drarefen.epos.models.ActivatedThirdPartyModel
import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Setup
import com.drarefen.epos.models.ThirdPartyModelSetupUser
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.parsers.JSONActivatedThirdPartyModelParser
import com.drarefen.epos.parsers.JSONDawnDuskTimeParser
import com.drarefen.epos.parsers.JSONSecurityActionParser
import com.drarefen.epos.parsers.JSONUserLocationParser
import com.drarefen.epos.provider.thirdParty.EPThirdPartyRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.Calendar
import kotlin.jvm.JvmStatic

open class EPSetupManager : EPOSManager, EventListener,
    EPRequestManager.EPRequestManagerListener {

    companion object {
        const val NEVER_VALUE = "NEVER"
        const val ALWAYS_VALUE = "ALWAYS"
        const val DATE_VALUE = "DATE"
        @Volatile private var instance: EPSetupManager? = null

        @JvmStatic
        fun getInstance(): EPSetupManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads that both saw null from
            // creating two managers.
            return instance ?: synchronized(this) {
                instance ?: EPSetupManager().also { instance = it }
            }
        }
    }

    enum class DelegationType(val value: String) {
        NEVER("NEVER"),
        ALWAYS("ALWAYS"),
        DATE("DATE"),
        UNKNOWN("");

        companion object {
            @JvmStatic
            fun fromString(value: String?) = values().find { value.equals(it.toString(), true) } ?: UNKNOWN
        }
    }

    /**
     * Each of these holds the ID of the latest request of its kind, with -1 meaning none is
     * pending. Starting a new request overwrites it, so a response to an older one no longer
     * matches and is dropped.
     */
    private var mRequestUserLocation = -1
    private var mRequestDawnTime = -1
    private var mRequestDuskTime = -1
    private var mRequestCMSService = -1

    /**
     * Pending third-party requests keyed by request ID; each callback is invoked once, by either
     * the completion or the error handler, and then removed.
     */
    private var mRequestsActivatedThirdParty: HashMap<Int, (List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>, EPError?) -> Unit> = HashMap()
    private var mRequestsThirdParty: HashMap<Int, (String, EPError?) -> Unit> = HashMap()
    private var mRequestsUnlockThirdParty: HashMap<Int, (Boolean) -> Unit> = HashMap()

    /**
     * Callers waiting for the external service URL; all of them are answered by the next URL event
     * or CMS request error, after which the list is emptied.
     */
    private val mExternalCMSListeners: MutableList<ExternalCMSServiceListener> = mutableListOf()

    private val mListeners: MutableList<SetupManagerListener> = mutableListOf()

    var delegationType = DelegationType.UNKNOWN

    var currentSetup: Setup? = null

    var currentUserLocation: UserLocation? = null
    get() {
        return field
    }

    // Offline fallback: 07:00 today
    var dawnTime: DawnDuskTime? = null
    get() {
        // The fallback is written into the backing field, so once computed it is returned even
        // after going back online. The calendar keeps the current seconds and milliseconds: read
        // at 14:23:45.678, the stored time in millis is 07:00:45.678 today.
        if (field == null && EPOSAgent.isOffLine()) {
            (Calendar.getInstance().clone() as Calendar).let { calendar ->
                calendar.set(Calendar.HOUR_OF_DAY, 7)
                calendar.set(Calendar.MINUTE, 0)
                field = DawnDuskTime(7, 0, calendar.timeInMillis)
            }
        }
        return field
    }

    // Offline fallback: 20:30 today
    var duskTime: DawnDuskTime? = null
    get() {
        // Same caching as dawnTime: the 20:30 fallback stays until clear() or a dusk response
        // overwrites it.
        if (field == null && EPOSAgent.isOffLine()) {
            (Calendar.getInstance().clone() as Calendar).let { calendar ->
                calendar.set(Calendar.HOUR_OF_DAY, 20)
                calendar.set(Calendar.MINUTE, 30)
                field = DawnDuskTime(20, 30, calendar.timeInMillis)
            }
        }
        return field
    }

    override fun onRequestStarted(requestId: Int, path: String?) {

    }

    override fun initialize() {
        // Both registrations are needed: poll events bring location changes and the service URL,
        // while the request manager delivers responses to the IDs stored here.
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
    }

    override fun clear() {
        // Resetting IDs to -1 and emptying the callback maps means responses still in flight after
        // clear() are ignored; the dawn and dusk getters can still refill their offline fallback
        // on the next read.
        mRequestUserLocation = -1
        mRequestDawnTime = -1
        mRequestDuskTime = -1
        mRequestCMSService = -1

        currentUserLocation = null
        dawnTime = null
        duskTime = null
        currentSetup = null

        mListeners.clear()

        mRequestsThirdParty.clear()
        mRequestsUnlockThirdParty.clear()
        mRequestsActivatedThirdParty.clear()

        // No events or responses arrive after this until initialize() is called again.
        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        val evtName = eventPoll.eventName

        when (evtName) {
            "LocationUpdatedEvent" -> {
                // A location change makes the cached dawn, dusk and location stale, so all three
                // are fetched again, each call replacing its pending ID.
                startGetDawnTime()
                startGetDuskTime()
                startGetUserLocation()
            }
            "ExternalServiceURLEvent" -> {
                // The CMS lookup's answer arrives here as a poll event rather than as a response
                // body, which is why onRequestComplete has no branch for mRequestCMSService.
                notifyAndClearExternalCMSListeners(eventPoll.serviceId, eventPoll.url)
            }
        }
    }

    override fun onRequestComplete(requestId: Int, data: ByteArray, path: String, headers: Map<String, String>?) {
        when (requestId) {
            mRequestDawnTime -> {
                // The ID is cleared before parsing, so a failed parse still leaves no request
                // marked pending.
                mRequestDawnTime = -1
                // Listeners are told only when parsing succeeds without a parser error; the value
                // may still have been stored, as parseDawnDuskTime shows.
                if (parseDawnDuskTime(ByteArrayInputStream(data), true)) {
                    notifyDawnDuskChanged(dawnTime, true)
                }
            }

            mRequestDuskTime -> {
                mRequestDuskTime = -1
                if (parseDawnDuskTime(ByteArrayInputStream(data), false)) {
                    notifyDawnDuskChanged(duskTime, false)
                }
            }

            mRequestUserLocation -> {
                mRequestUserLocation = -1
                if (parseUserLocation(ByteArrayInputStream(data))) {
                    notifyUserLocationChanged(currentUserLocation)
                }
            }

            else -> {
                // IDs not held in the fields are looked up in the third-party maps in turn; an ID
                // found in none of them, such as a superseded dawn request, is silently ignored.
                if (mRequestsThirdParty.containsKey(requestId)) {
                    // Only the status is passed on; the remaining time the parser also returns is
                    // dropped, and an unparsable body yields "UNKNOWN".
                    val status = parseSecurityAction(ByteArrayInputStream(data)).first
                    mRequestsThirdParty[requestId]?.invoke(status, null)
                    mRequestsThirdParty.remove(requestId)
                    return
                }
                if (mRequestsUnlockThirdParty.containsKey(requestId)) {
                    // Any completed unlock counts as success; the body is not parsed.
                    mRequestsUnlockThirdParty[requestId]?.invoke(true)
                    mRequestsUnlockThirdParty.remove(requestId)
                    return
                }
                if (mRequestsActivatedThirdParty.containsKey(requestId)) {
                    val result = parseActivatedThirdPartyModels(ByteArrayInputStream(data))
                    mRequestsActivatedThirdParty[requestId]?.invoke(result.first, result.second, null)
                    mRequestsActivatedThirdParty.remove(requestId)
                    return
                }
            }
        }
    }

    override fun onRequestError(eposError: EposError.Network) {
        val requestId = eposError.requestId
        val statusCode = eposError.statusCode
        val details = eposError.details

        when (requestId) {
            // A failed CMS request answers every queued waiter with a null service ID and URL, so
            // none is left waiting.
            mRequestCMSService -> {
                mRequestCMSService = -1
                notifyAndClearExternalCMSListeners(null, null)
            }

            else -> {
                if (mRequestsThirdParty.containsKey(requestId)) {
                    // The callback gets the same "UNKNOWN" status a parse failure gives, with the
                    // status code turned into text as the error code, e.g. 404 becomes "404".
                    mRequestsThirdParty[requestId]?.invoke("UNKNOWN", EPError("$statusCode", details))
                    mRequestsThirdParty.remove(requestId)
                    return
                }
                if (mRequestsUnlockThirdParty.containsKey(requestId)) {
                    mRequestsUnlockThirdParty[requestId]?.invoke(false)
                    mRequestsUnlockThirdParty.remove(requestId)
                    return
                }
                if (mRequestsActivatedThirdParty.containsKey(requestId)) {
                    mRequestsActivatedThirdParty[requestId]?.invoke(listOf(), listOf(), EPError("$statusCode", details))
                    mRequestsActivatedThirdParty.remove(requestId)
                    return
                }
            }
        }
    }

    fun startGetUserLocation(): Int {
        // Storing the returned ID is what lets onRequestComplete recognise the response; the same
        // ID is returned for the caller's own tracking.
        mRequestUserLocation = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetUserLocation()
        return mRequestUserLocation
    }

    fun startGetDawnTime(): Int {
        mRequestDawnTime = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDawnTime()
        return mRequestDawnTime
    }

    fun startGetDuskTime(): Int {
        mRequestDuskTime = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDuskTime()
        return mRequestDuskTime
    }

    /**
     * This ID is not recorded in any field or map, so its response is not handled by this manager.
     */
    fun startUpdateSetupLocation(userLocation: UserLocation): Int =
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startUpdateSetupLocation(userLocation)

    fun startGetExternalCMSServiceAPI(listener: ExternalCMSServiceListener) {
        // The listener is queued before the request starts; calling again while one is pending
        // adds another waiter and replaces mRequestCMSService, and all waiters get the same single
        // answer.
        mExternalCMSListeners.add(listener)
        mRequestCMSService = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetExternalCMSService("myTahomaAccountURL")
    }

    fun startUpdateMetadata(metadata: String, setupManagerMetadataUpdateListener: SetupManagerMetadataUpdateListener?) {
        val updateSetupMetadataId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startUpdateSetupMetadata(metadata)
        // A one-shot listener on the shared request manager: it ignores other IDs and unregisters
        // itself on the first completion or error for its own ID. The cached setup takes the new
        // metadata only on success.
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, path: String?) {}

            override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String>?) {
                if (updateSetupMetadataId == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    currentSetup?.metadata = metadata
                    setupManagerMetadataUpdateListener?.onMetadataUpdated()
                }
            }

            override fun onRequestError(eposError: EposError.Network) {
                if (updateSetupMetadataId == eposError.requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    setupManagerMetadataUpdateListener?.onMetadataUpdateFail()
                }
            }
        })
    }

    fun startGetSecurityStatusThirdParty(modelName: String, callback: (String, EPError?)->Unit): Int {
        val requestId = EPThirdPartyRequest.getSecurityStatusThirdParty(modelName)
        mRequestsThirdParty[requestId] = callback
        return requestId
    }

    fun startUnlockSecurityAction(modelName: String, callback: (Boolean) -> Unit): Int {
        val requestId = EPThirdPartyRequest.unlockThirdPartySecurityAction(modelName)
        mRequestsUnlockThirdParty[requestId] = callback
        return requestId
    }

    fun startGetActivateThirdPartyModel(callback: (List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>, EPError?) -> Unit): Int {
        val requestId = EPThirdPartyRequest.getActivatedThirdPartyModels()
        mRequestsActivatedThirdParty[requestId] = callback
        return requestId
    }

    private fun parseDawnDuskTime(inputStream: InputStream, isDawn: Boolean): Boolean {
        val parser = JSONDawnDuskTimeParser()
        if (!parser.parse(inputStream)) {
            return false
        }
        // The parsed time is stored even when the parser then reports an error, in which case
        // false is returned and no notification goes out; a parse that fails outright keeps the
        // old value.
        if (isDawn) dawnTime = parser.time
        else duskTime = parser.time
        return !parser.hasError()
    }

    private fun parseUserLocation(inputStream: InputStream): Boolean {
        val parser = JSONUserLocationParser()
        if (!parser.parse(inputStream)) {
            return false
        }
        currentUserLocation = parser.getUserLocation()
        return !parser.hasError()
    }

    private fun parseSecurityAction(inputStream: InputStream): Pair<String, Long> {
        val parser = JSONSecurityActionParser()
        if (!parser.parse(inputStream)) {
            // -1 stands in the remaining-time slot when the body cannot be parsed.
            return Pair("UNKNOWN", -1)
        }
        return Pair(parser.getStatus(), parser.getRemainingTime())
    }

    private fun parseActivatedThirdPartyModels(inputStream: InputStream): Pair<List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>> {
        val parser = JSONActivatedThirdPartyModelParser()
        if (!parser.parse(inputStream)) {
            // On parse failure the callback receives two empty lists alongside a null error.
            return Pair(listOf(), listOf())
        }
        return Pair(parser.thirdPartyModelSetupUsers, parser.activatedThirdPartyModels)
    }

    fun registerListener(listener: SetupManagerListener) {
        // Adding the same listener twice is ignored, so it is notified once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun unregisterListener(listener: SetupManagerListener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
    }

    private fun notifyAndClearExternalCMSListeners(serviceId: String?, url: String?) {
        // Iterating over a copy lets a listener register or unregister during the callback without
        // disturbing the loop; the list is cleared only after all have been called.
        mExternalCMSListeners.toList().forEach {
            it.onServiceReceived(serviceId, url)
        }
        mExternalCMSListeners.clear()
    }

    private fun notifyUserLocationChanged(userLocation: UserLocation?) {
        // A null location is never sent to listeners.
        if (userLocation == null) return
        mListeners.toList().forEach {
            it.onUserLocationUpdated(userLocation)
        }
    }

    private fun notifyDawnDuskChanged(dawnDusk: DawnDuskTime?, isDawn: Boolean) {
        if (dawnDusk == null) return
        mListeners.toList().forEach {
            it.onDawnDuskTimeUpdated(dawnDusk, isDawn)
        }
    }

    fun setDelegationType(type: String?) {
        // For example "Always" sets ALWAYS, and null sets UNKNOWN.
        delegationType = DelegationType.fromString(type)
    }

    override fun onEventReceived(event: Event) {}

}
