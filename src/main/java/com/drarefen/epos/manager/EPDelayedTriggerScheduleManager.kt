package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import org.json.JSONObject
import java.util.Collections

/**
 * Delayed trigger schedule manager to keep updated the listener with changes of the delayed scheduled
 *
 */
class EPDelayedTriggerScheduleManager private constructor(): EPOSManager, EventListener {

    /* Singleton */
    companion object {
        /**
         * Lets Java call getInstance() statically. The default lazy mode is synchronized, so only
         * one instance is ever created.
         */
        @get:JvmStatic
        val instance: EPDelayedTriggerScheduleManager by lazy { EPDelayedTriggerScheduleManager() }
    }

    /**
     * A set makes repeated registration a no-op. Iterating a synchronizedSet needs the manual lock
     * taken in the notify methods.
     */
    private val _listeners = Collections.synchronizedSet(mutableSetOf<Listener>())
    /**
     * Plain list with no locking of its own. The public getter exposes this same list, so readers
     * see later additions and removals.
     */
    private val _scheduledActionGroups = mutableListOf<ScheduledActionGroup>()
    /**
     * action group scheduled
     */
    val scheduledActionGroups: List<ScheduledActionGroup>
        get() = _scheduledActionGroups

    /**
     * get the scheduled action group with the given trigger id
     *
     * @param triggerId id of the trigger
     * @param onSuccess callback with the action group response
     * @param onError callback in case of error
     * @return request id
     */
    fun requestDelayedTrigger(
        triggerId: String,
        onSuccess: (ScheduledActionGroup) -> Unit,
        onError: (EPError) -> Unit = {}
    ): Int {
        val getScheduledActionGroupRequest =  EPScheduledActionGroupRequest.getDelayedScheduledActionGroup(triggerId)
        // Returns the request id. A body that is not a JSON object makes JSONObject throw inside
        // the success callback.
        return request(getScheduledActionGroupRequest, { jsonString: String ->
            val scheduledActionGroup = ScheduledActionGroup(JSONObject(jsonString))
            onSuccess(scheduledActionGroup)
        }, { _, error ->
            onError(error)
        })
    }

    /**
     * deleted the scheduled action group with the given trigger id
     *
     * @param triggerId id of the trigger
     * @param onSuccess callback to inform that the scheduled action group was deleted
     * @param onError callback in case of error
     * @return request id
     */
    fun deleteScheduledActionGroup(triggerId: String, onSuccess: () -> Unit, onError: ((EPError) -> Unit)): Int {
        val getScheduledActionGroupRequest =  EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(triggerId)
        // onSuccess runs only after DelayedTriggerCancelledEvent arrives, not when the delete
        // response returns.
        return request(getScheduledActionGroupRequest, {
            "DelayedTriggerCancelledEvent".waitForEvent {
                onSuccess()
            }
        }, { _, error ->
            onError(error)
        })
    }
    
    // region Listener management

    /**
     * Listener to notify about scheduled action group changes
     */
    interface Listener {

        /**
         * called when a scheduled action group is created
         *
         * @param scheduledActionGroup ScheduledActionGroup
         */
        fun onScheduledActionGroupCreated(scheduledActionGroup: ScheduledActionGroup)

        /**
         * called when a scheduled action group is deleted
         *
         * @param scheduledActionGroup ScheduledActionGroup
         */
        fun onScheduledActionGroupDeleted(scheduledActionGroup: ScheduledActionGroup)

    }

    /**
     * Add a listener
     *
     * @param listener Listener
     */
    fun registerListener(listener: Listener) {
        synchronized(_listeners) {
            _listeners.add(listener)
        }
    }

    /**
     * Remove an existing listener
     *
     * @param listener Listener
     */
    fun unregisterListener(listener: Listener) {
        synchronized(_listeners) {
            _listeners.remove(listener)
        }
    }

    /**
     * notify all listeners that a new scheduled action group was created
     *
     * @param scheduledActionGroup ScheduledActionGroup
     */
    internal fun notifyCreated(scheduledActionGroup: ScheduledActionGroup) {
        synchronized(_listeners) {
            // Callbacks run while holding the lock. A copy is iterated, so a callback may register
            // or unregister on the same thread.
            _listeners.toList().forEach { it.onScheduledActionGroupCreated(scheduledActionGroup) }
        }

    }

    /**
     * notify all listeners that a scheduled action group was deleted
     *
     * @param scheduledActionGroup ScheduledActionGroup
     */
    internal fun notifyDeleted(scheduledActionGroup: ScheduledActionGroup) {
        synchronized(_listeners) {
            _listeners.toList().forEach { it.onScheduledActionGroupDeleted(scheduledActionGroup) }
        }
    }

    /**
     * initialize method
     */
    override fun initialize() {
        // register for poll events to follow delayed trigger changes
        PollManager.getInstance().registerEventListener(this)
    }

    /**
     * clear method
     */
    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
    }

    /**
     * called when an event is received
     *
     * @param eventPoll event received
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        // Any other event name is ignored.
        when (eventPoll.eventName) {
            "DelayedTriggerSetEvent" -> {
                onDelayedTriggerSet(eventPoll)
            }
            "DelayedTriggerCancelledEvent" -> {
                onDelayedTriggerCanceled(eventPoll)
            }
        }
    }

    private fun onDelayedTriggerSet(event: EventPoll) {
        // The event carries only triggerID, so the full group is fetched. With the default
        // onError, fetch failures are dropped.
        requestDelayedTrigger(event.triggerID, { scheduledActionGroup ->
            val index = _scheduledActionGroups.indexOfFirst { it.triggerId == event.triggerID }

            // Checked when the response arrives. Repeated set events for one trigger therefore add
            // it and notify only once.
            if ( index == -1 ) {
                _scheduledActionGroups.add(scheduledActionGroup)
                notifyCreated(scheduledActionGroup)
            }

        })
    }

    private fun onDelayedTriggerCanceled(event: EventPoll) {
        // A cancel for a trigger not in the list does nothing and notifies no one.
        val index = _scheduledActionGroups.indexOfFirst { it.triggerId == event.triggerID }

        if (index != -1) {
            // Removed before notifying, so listeners already see the list without it.
            val scheduledAction = _scheduledActionGroups.removeAt(index)
            notifyDeleted(scheduledAction)
        }
    }

    /**
     * called when an event is received
     *
     * @param event Event
     */
    override fun onEventReceived(event: Event) {}

}
