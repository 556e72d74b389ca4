/*
 * Keeps an in-memory cache of user preferences keyed by OID and passes changes on to registered
 * listeners. Create, update and delete each send a request; on success they register a callback
 * through waitForEvent for the matching event name, which hands the caller a preference built from
 * that event. Separately, onEventReceived applies each created, updated or deleted poll event to
 * the cache and notifies listeners, so the cache is driven by events rather than by request
 * replies. initialize must run before events can arrive, and clear empties the cache and listeners
 * and unregisters from PollManager.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.EPUserPreferenceListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.UserPreference
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest

/**
 * Data Manager for UserPreference
 */
class EPUserPreferenceManager private constructor(): EPOSManager, EventListener {

    /**
     * Keyed by preference OID, so a later entry with the same OID replaces the earlier one.
     */
    private val _userPreferences: MutableMap<String, UserPreference> = mutableMapOf()
    private val listeners = mutableSetOf<EPUserPreferenceListener>()

    /**
     * Returns a snapshot list, so callers iterating it are unaffected by later changes to the
     * cache.
     */
    val userPreferences get() = _userPreferences.values.toList()

    override fun initialize() {
        // Registration lets PollManager deliver events to onEventReceived, which is what keeps the
        // cache current.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        _userPreferences.clear()
        listeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    fun getUserPreferenceByOID(oid: String): UserPreference? = _userPreferences[oid]

    fun setUserPreferences(list : List<UserPreference>){
        // Replaces the whole cache without notifying listeners; if the list holds two preferences
        // with the same OID, the last one wins.
        _userPreferences.clear()
        _userPreferences.putAll(list.map { it.oid to it })
    }

    fun registerListener(listener: EPUserPreferenceListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: EPUserPreferenceListener) {
        listeners.remove(listener)
    }

    fun createUserPreference(userPreference: UserPreference, onSuccess: (UserPreference) -> Unit, onError: (EPError) -> Unit){
        // Only name and value are sent, so the OID that reaches onSuccess comes from the event,
        // not from the argument.
        EPUserPreferenceRequest.createUserPreference(userPreference.name, userPreference.value).request({
            waitEventAndNotify(EVENT_NAME_CREATED, onSuccess)
        }, { _, epError -> onError(epError) })
    }

    fun updateUserPreference(userPreference: UserPreference, onSuccess: (UserPreference) -> Unit, onError: (EPError) -> Unit){
        EPUserPreferenceRequest.updateUserPreference(userPreference.oid, userPreference.value).request({
            waitEventAndNotify(EVENT_NAME_UPDATED, onSuccess)
        }, { _, epError -> onError(epError) })
    }

    fun deleteUserPreference(userPreference: UserPreference, onSuccess: (UserPreference) -> Unit, onError: (EPError) -> Unit){
        EPUserPreferenceRequest.deleteUserPreference(userPreference.oid).request({
            waitEventAndNotify(EVENT_NAME_DELETED, onSuccess)
        }, { _, epError -> onError(epError) })
    }

    private fun waitEventAndNotify(event: String, onSuccess: (UserPreference) -> Unit) {
        // The preference is rebuilt from the event fields, so onSuccess receives the event's
        // values rather than the object that was passed in.
        event.waitForEvent { onSuccess(UserPreference(it.preferenceOID, it.preferenceName, it.preferenceValue)) }
    }

    fun notifyCreated(userPreference: UserPreference) =
        listeners.toList().forEach { it.onUserPreferenceCreated(userPreference) }

    fun notifyUpdated(userPreference: UserPreference) =
        listeners.toList().forEach { it.onUserPreferenceUpdated(userPreference) }

    fun notifyDeleted(userPreference: UserPreference) =
        listeners.toList().forEach { it.onUserPreferenceDeleted(userPreference) }

    /**
     * Implementation of {EventListener}.
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        val preferenceName = eventPoll.preferenceName
        val preferenceOID = eventPoll.preferenceOID
        val preferenceValue = eventPoll.preferenceValue
        // Event names other than the three constants fall through and change nothing.
        when (eventPoll.eventName) {
            EVENT_NAME_CREATED -> {
                val userPreference = UserPreference(preferenceOID, preferenceName, preferenceValue)
                _userPreferences[userPreference.oid] = userPreference
                notifyCreated(userPreference)
            }
            EVENT_NAME_UPDATED -> {
                val userPreference = UserPreference(preferenceOID, preferenceName, preferenceValue)
                _userPreferences[userPreference.oid] = userPreference
                notifyUpdated(userPreference)
            }
            EVENT_NAME_DELETED -> {
                // A delete event for an OID that is not cached removes nothing and notifies no
                // listener.
                val userPreference = _userPreferences.remove(preferenceOID)
                userPreference?.let { notifyDeleted(it) }
            }
        }
    }

    /**
     * Plain Event objects are ignored; only EventPoll updates the preferences.
     */
    override fun onEventReceived(event: Event) {}

    companion object {
        /**
         * Static singleton instance of {EPUserPreferenceManager} held by static member.
         */
        @Volatile
        private var INSTANCE: EPUserPreferenceManager? = null

        /**
         * Returns the {EPUserPreferenceManager} singleton, creating it if needed.
         */
        @JvmStatic
        fun getInstance(): EPUserPreferenceManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each creating an
            // instance.
            return INSTANCE ?: synchronized(this) { INSTANCE ?: EPUserPreferenceManager().also { INSTANCE = it } }
        }

        private const val EVENT_NAME_CREATED = "EndUserPreferenceCreatedEvent"
        private const val EVENT_NAME_UPDATED = "EndUserPreferenceUpdatedEvent"
        private const val EVENT_NAME_DELETED = "EndUserPreferenceDeletedEvent"
    }
}
