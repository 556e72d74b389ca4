/*
 * Tracks listeners for external-service credential creation and sends token queries and deletions
 * as requests. After initialize registers this object with the poll manager, each
 * ExternalServiceEvent.Credentials event is passed on to every registered credential listener.
 * clear drops all listeners and unregisters from the poll manager, so initialize must run again
 * before events are delivered. Token calls go through the request extension, which hands results
 * to the caller's success or error callbacks.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.events.ExternalServiceEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExternalServiceCredentialCreatedListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.configuration.externalservice.ExternalServiceRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

internal object ExternalServicesManager : EPOSManager, EventListener {

    /**
     * A copy-on-write set ignores duplicate listeners and lets notifyCredentialsCreated iterate a
     * snapshot while listeners are added or removed concurrently.
     */
    private val credentialCreatedListeners = CopyOnWriteArraySet<ExternalServiceCredentialCreatedListener>()

    //region Override
    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        credentialCreatedListeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onFetchError(error: EPRequest.Error, code: Int, message: String, epError: EPError) {
        super.onFetchError(error, code, message, epError)
    }

    //endregion Override

    //region Public methods
    fun getToken(success: (Boolean) -> Unit = {}, onError: (EPRequest.Error, EPError) -> Unit = { _, _ -> }) {
        ExternalServiceRequest.getLorvivikToken().request({
            try {
                // Reads credentialsExist from the response body. A missing key gives false, and a
                // body that is not a JSON object falls into the catch below, which also reports
                // false.
                success(JSONObject(it).optBoolean("credentialsExist"))
            } catch (e: JSONException) {
                success(false)
            }
        }, onError)
    }

    fun deleteToken(success: () -> Unit = {}, error: (EPRequest.Error, EPError) -> Unit = { _, _ -> }) {
        ExternalServiceRequest.deleteLorvivikToken().request({ success() }, error)
    }

    fun registerCredentialsCreatedListener(listener: ExternalServiceCredentialCreatedListener) {
        credentialCreatedListeners.add(listener)
    }

    fun unregisterCredentialsCreatedListener(listener: ExternalServiceCredentialCreatedListener) {
        credentialCreatedListeners.remove(listener)
    }

    private fun notifyCredentialsCreated() {
        for (listener in credentialCreatedListeners) {
            listener.onCredentialCreated()
        }
    }
    //endregion Public methods

    //region Event

    override fun onEventReceived(event: Event) {
        if (event is ExternalServiceEvent.Credentials) {
            notifyCredentialsCreated()
        }
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        //NoOp
    }

    //endregion Events
}
