/*
 * Keeps a single shared in-memory list of scheduled action groups and passes create, delete and
 * fetch calls to the offline or online provider, picked again on every call. After initialize
 * registers it with PollManager, a "DelayedTriggerSetEvent" fetches that trigger's group and adds
 * it if it is new, and a "DelayedTriggerCancelledEvent" removes matching entries; both tell the
 * registered Listeners. clear empties the list and the listeners and unregisters from PollManager,
 * so no poll events arrive until initialize runs again. The offline provider also overwrites the
 * list through addScheduledActionGroup.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.provider.IProvider
import org.json.JSONObject

class EPScheduledActionGroupRequest private constructor() : EPOSManager, EventListener {
    companion object {
        /**
         * Volatile makes a thread that reads a non-null instance also see its finished
         * construction, which the unlocked first check relies on.
         */
        @Volatile
        private var instance : EPScheduledActionGroupRequest? = null
        @JvmStatic
        fun getInstance() : EPScheduledActionGroupRequest {
            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both saw null from each creating one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = EPScheduledActionGroupRequest()
                    }
                }
            }
            // Cannot be null here, because either the check or the locked block has assigned it.
            return instance!!
        }

        @JvmStatic
        fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int {
            // Each static call asks Factory again, so a change in offline state between calls
            // switches providers.
            return Factory.provide().createScheduledActionGroup(actionGroupOID, utcTimestamp)
        }

        @JvmStatic
        fun deleteDelayedScheduledActionGroup(triggerID : String) : Int {
            return Factory.provide().deleteDelayedScheduledActionGroup(triggerID)
        }

        @JvmStatic
        fun getDelayedScheduledActionGroup(triggerID: String) : Int {
            return Factory.provide().getDelayedScheduledActionGroup(triggerID)
        }

        @JvmStatic
        fun getDelayedScheduledActionGroups() : Int {
            return Factory.provide().getDelayedScheduledActionGroups()
        }

        @JvmStatic
        fun startGetScheduledActionGroups() : Int {
            return Factory.provide().startGetScheduledActionGroups()
        }

        object Factory : IProvider<IScheduledActionGroupRequest> {
            override fun provide(): IScheduledActionGroupRequest {
                // Both providers are objects, so this picks an existing singleton and never builds
                // a new one.
                return if (EPOSAgent.isOffLine()) ScheduledActionGroupRequestOffline else ScheduledActionGroupRequestOnline
            }
        }
    }

    private val mScheduledActionGroups = ArrayList<ScheduledActionGroup>()
    /**
     * Returns the backing ArrayList typed as a read-only List, so readers see later additions and
     * removals.
     */
    val scheduledActionGroups : List<ScheduledActionGroup>
        get() = mScheduledActionGroups

    //region Listener
    private val listeners = mutableListOf<Listener>()

    interface Listener {
        fun onScheduledActionGroupCreated(triggerID :String)
        fun onScheduledActionGroupDeleted(triggerID :String)
    }

    fun registerListener(listener: Listener) {
        // A second registration of the same listener is ignored, so each listener hears each event
        // once.
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notifyCreated(triggerID: String) {
        // Iterates over a snapshot, so a listener may unregister itself inside its callback while
        // the loop runs.
        listeners.toList().forEach { listener ->
            listener.onScheduledActionGroupCreated(triggerID)
        }
    }

    private fun notifyDeleted(triggerID: String) {
        listeners.toList().forEach { listener ->
            listener.onScheduledActionGroupDeleted(triggerID)
        }
    }
    //endregion

    override fun initialize() {
        // Until this runs, no poll events reach onEventReceived.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        mScheduledActionGroups.clear()
        listeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when(eventPoll.eventName){
            "DelayedTriggerSetEvent" -> {
                // Empty trigger IDs send no request.
                eventPoll.triggerID.takeIf { triggerID -> triggerID.isNotEmpty() }?.let {
                    // The Int from the provider goes to the request extension, and its callback
                    // receives the JSON string parsed below.
                    getDelayedScheduledActionGroup(it).request({ json ->
                        val actionGroup = ScheduledActionGroup(JSONObject(json))
                        // If two set events for one trigger both fetch, the second result is
                        // parsed but neither stored nor announced.
                        val isAlreadyLoaded = mScheduledActionGroups.any { it.triggerId == actionGroup.triggerId }
                        if (!isAlreadyLoaded) {
                            mScheduledActionGroups.add(actionGroup)
                            notifyCreated(actionGroup.triggerId)
                        }
                    })
                }
            }
            "DelayedTriggerCancelledEvent" -> {
                if (eventPoll.triggerID.isNotEmpty()) {
                    mScheduledActionGroups.removeAll { it.triggerId == eventPoll.triggerID }
                    // Listeners are told of the deletion even when no stored group matched.
                    notifyDeleted(eventPoll.triggerID)
                }
            }
        }
    }

    /**
     * Plain Event objects are ignored; only EventPoll names are handled.
     */
    override fun onEventReceived(event: Event) { }

    /**
     * Replaces the stored groups with the list as given, without the triggerId check used for poll
     * events.
     */
    fun addScheduledActionGroup(list : List<ScheduledActionGroup>){
        // Listeners are not notified of this replacement.
        mScheduledActionGroups.clear()
        mScheduledActionGroups.addAll(list)
    }
}
