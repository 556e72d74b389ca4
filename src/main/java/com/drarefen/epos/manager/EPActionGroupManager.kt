package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.ActionGroupEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest
import org.json.JSONArray
import org.json.JSONObject

/** Singleton manager that maintains a local cache of EPOS action groups.
 *
 * Listens to [ActionGroupEvent] broadcasts via [PollManager] to keep its
 * list up-to-date, and provides request helpers for fetching, creating,
 * updating, and deleting action groups on the gateway.
 */
object EPActionGroupManager : EPOSManager, EventListener {

    /** Mutable internal backing list; exposed read-only via [actionGroups]. */
    private val _actionGroups = mutableListOf<ActionGroup>()
    /** The cached list of known action groups. */
    val actionGroups: List<ActionGroup> get() = _actionGroups

    /** Callback interface for observing action group lifecycle changes. */
    interface Listener {
        /** Called when a new action group is created. */
        fun onActionGroupCreated(actionGroup: ActionGroup) {}
        /** Called when an existing action group is updated. */
        fun onActionGroupUpdated(actionGroup: ActionGroup) {}
        /** Called when an action group is deleted. */
        fun onActionGroupDeleted(actionGroup: ActionGroup) {}
    }

    /** Registered listeners notified on action group mutations. */
    private val listeners = mutableSetOf<Listener>()

    /** Registers this manager as an event listener with [PollManager]. */
    override fun initialize() {
        // Until this runs, no events arrive, so the cache is not kept current and the
        // listener-based success callbacks never fire.
        PollManager.getInstance().registerEventListener(this)
    }

    /** Unregisters from [PollManager] and clears all cached data and listeners. */
    override fun clear() {
        // Also discards any pending one-shot listeners, so create, update or delete calls still
        // waiting on an event will never call onSuccess.
        PollManager.getInstance().unregisterEventListener(this)
        _actionGroups.clear()
        listeners.clear()
    }

    /** Finds an action group by its object identifier, or `null` if not cached. */
    fun getActionGroupByOid(oid: String): ActionGroup? =
        _actionGroups.firstOrNull { it.actionGroupOID == oid }

    /** Replaces the cached action group list. */
    fun setActionGroups(actionGroups: List<ActionGroup>) {
        // Copies the elements into the internal list, so later changes to the caller's list do not
        // alter the cache.
        _actionGroups.clear()
        _actionGroups.addAll(actionGroups)
    }

    /** Registers a [Listener] to receive action group change callbacks. */
    fun registerListener(listener: Listener) { listeners.add(listener) }
    /** Removes a previously registered [Listener]. */
    fun unregisterListener(listener: Listener) { listeners.remove(listener) }

    /** Fetches a single action group by OID.
     *
     * @param oid The action group OID to fetch.
     * @param onSuccess Called with the fetched action group.
     * @param onError Called with an [EPError] on failure.
     */
    fun requestActionGroup(
        oid: String,
        onSuccess: (ActionGroup) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPActionGroupRequest.getActionGroup(oid).request(
            success = { body -> onSuccess(ActionGroup(JSONObject(body))) },
            error = { _, error -> onError(error) }
        )
    }

    /** Fetches all action groups from the gateway.
     *
     * @param onSuccess Called with the complete list of action groups.
     * @param onError Called with an [EPError] on failure.
     */
    fun requestActionGroups(
        onSuccess: (List<ActionGroup>) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPActionGroupRequest.getActionGroups().request(
            success = { body ->
                val result = mutableListOf<ActionGroup>()
                val jsonArray = JSONArray(body)
                for (i in 0 until jsonArray.length()) {
                    // Elements that are not JSON objects become groups built from an empty object,
                    // so the result always has as many entries as the array.
                    val json = jsonArray.optJSONObject(i) ?: JSONObject()
                    result.add(ActionGroup(json))
                }
                onSuccess(result)
            },
            error = { _, error -> onError(error) }
        )
    }

    /** Triggers execution of an action group by its OID.
     *
     * @param actionGroupOid The OID of the action group to execute.
     * @param onSuccess Called with the execution identifier string.
     * @param onError Called with an [EPError] on failure.
     * @return The value returned by the underlying request.
     */
    fun startActionGroup(
        actionGroupOid: String,
        onSuccess: (String) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ): Int {
        val request = EPOSAgent.requests.startActionGroupRequestWithOID(actionGroupOid)
        return request.request(
            success = { body ->
                val json = JSONObject(body)
                onSuccess(json.optString("execId") ?: "")
            },
            error = { _, error -> onError(error) }
        )
    }

    /** Creates a new action group and listens for its creation event.
     *
     * The [onSuccess] callback fires once the [ActionGroupEvent.Created]
     * event for the new OID is received, rather than on the HTTP response.
     *
     * @param actionGroup The action group to create.
     * @param onSuccess Called with the created action group.
     * @param onError Called with an [EPError] on failure.
     */
    fun createActionGroup(
        actionGroup: ActionGroup,
        onSuccess: (ActionGroup) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPActionGroupRequest.createActionGroup(actionGroup).request(
            success = { body ->
                val oid = JSONObject(body).optString("actionGroupOID") ?: ""
                registerListener(object : Listener {
                    // One-shot listener: it stays registered until a created event with a matching
                    // OID arrives or until clear() drops it. It is registered only after the HTTP
                    // call succeeds.
                    override fun onActionGroupCreated(actionGroup: ActionGroup) {
                        if (actionGroup.actionGroupOID == oid) {
                            onSuccess(actionGroup)
                            unregisterListener(this)
                        }
                    }
                })
            },
            error = { _, error -> onError(error) }
        )
    }

    /** Updates an existing action group and listens for its update event.
     *
     * The [onSuccess] callback fires once the [ActionGroupEvent.Updated]
     * event for this action group's OID is received.
     *
     * @param actionGroup The action group to update.
     * @param onSuccess Called with the updated action group.
     * @param onError Called with an [EPError] on failure.
     */
    fun updateActionGroup(
        actionGroup: ActionGroup,
        onSuccess: (ActionGroup) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        // Captured here because the callback parameter inside the listener is also named
        // actionGroup and would shadow this one.
        val oid = actionGroup.actionGroupOID
        EPActionGroupRequest.updateActionGroup(actionGroup).request(
            success = {
                registerListener(object : Listener {
                    // Stays registered until an update for this OID arrives or clear() runs.
                    // Updates to other groups pass through untouched.
                    override fun onActionGroupUpdated(actionGroup: ActionGroup) {
                        if (actionGroup.actionGroupOID == oid) {
                            onSuccess(actionGroup)
                            unregisterListener(this)
                        }
                    }
                })
            },
            error = { _, error -> onError(error) }
        )
    }

    /** Deletes an action group and listens for its deletion event.
     *
     * The [onSuccess] callback fires once the [ActionGroupEvent.Deleted]
     * event for this OID is received.
     *
     * @param oid The OID of the action group to delete.
     * @param onSuccess Called on successful deletion.
     * @param onError Called with an [EPError] on failure.
     */
    fun deleteActionGroup(
        oid: String,
        onSuccess: () -> Unit = {},
        onError: (EPError) -> Unit = {}
    ) {
        EPActionGroupRequest.deleteActionGroup(oid).request(
            success = {
                registerListener(object : Listener {
                    // Fires only through onEventActionGroupDeleted, which notifies only when the
                    // OID was in the cache. Deleting an uncached group therefore never calls
                    // onSuccess.
                    override fun onActionGroupDeleted(actionGroup: ActionGroup) {
                        if (actionGroup.actionGroupOID == oid) {
                            onSuccess()
                            unregisterListener(this)
                        }
                    }
                })
            },
            error = { _, error -> onError(error) }
        )
    }

    /** Notifies all listeners that an action group was created. */
    internal fun notifyActionGroupCreated(actionGroup: ActionGroup) {
        // Iterates over a copy because the one-shot listeners added by create, update and delete
        // unregister themselves from inside this callback, which would otherwise modify the set
        // while it is being walked.
        listeners.toList().forEach { it.onActionGroupCreated(actionGroup) }
    }

    /** Notifies all listeners that an action group was updated. */
    internal fun notifyActionGroupUpdated(actionGroup: ActionGroup) {
        // Copied for the same reason as the created notification: listeners may remove themselves
        // during the loop.
        listeners.toList().forEach { it.onActionGroupUpdated(actionGroup) }
    }

    /** Notifies all listeners that an action group was deleted. */
    internal fun notifyActionGroupDeleted(actionGroup: ActionGroup) {
        // Copied for the same reason as the created notification: listeners may remove themselves
        // during the loop.
        listeners.toList().forEach { it.onActionGroupDeleted(actionGroup) }
    }

    /** Inserts or replaces an action group in the local cache. */
    internal fun addOrUpdateActionGroup(actionGroup: ActionGroup) {
        // Upsert keyed by OID. An existing entry keeps its position, and a repeated created event
        // replaces the entry instead of adding a duplicate.
        val index = _actionGroups.indexOfFirst { it.actionGroupOID == actionGroup.actionGroupOID }
        if (index != -1) {
            _actionGroups[index] = actionGroup
        } else {
            _actionGroups.add(actionGroup)
        }
    }

    /** Dispatches [ActionGroupEvent] broadcasts to the appropriate internal handler. */
    override fun onEventReceived(event: Event) {
        // Other event types arriving from PollManager are ignored here.
        if (event !is ActionGroupEvent) return
        when (event) {
            is ActionGroupEvent.Created -> onEventActionGroupCreated(event)
            is ActionGroupEvent.Updated -> onEventActionGroupUpdated(event)
            is ActionGroupEvent.Deleted -> onEventActionGroupDeleted(event)
        }
    }

    /** Fetches the newly created action group, adds it to the cache and notifies listeners. */
    private fun onEventActionGroupCreated(event: ActionGroupEvent.Created) {
        // Created and updated events carry only an OID, so the full group is fetched first. If
        // that fetch fails, the default onError ignores it, leaving the cache and listeners
        // untouched.
        requestActionGroup(event.actionGroupOID, onSuccess = { actionGroup ->
            addOrUpdateActionGroup(actionGroup)
            notifyActionGroupCreated(actionGroup)
        })
    }

    /** Fetches the updated action group, refreshes the cache entry and notifies listeners. */
    private fun onEventActionGroupUpdated(event: ActionGroupEvent.Updated) {
        requestActionGroup(event.actionGroupOID, onSuccess = { actionGroup ->
            addOrUpdateActionGroup(actionGroup)
            notifyActionGroupUpdated(actionGroup)
        })
    }

    /** Removes the action group from the cache and notifies listeners. */
    private fun onEventActionGroupDeleted(event: ActionGroupEvent.Deleted) {
        // Deletion does not refetch because the group no longer exists on the gateway. Listeners
        // receive the cached instance that was removed. If the OID is not cached, nothing is
        // removed and no one is notified.
        val index = _actionGroups.indexOfFirst { it.actionGroupOID == event.actionGroupOID }
        if (index != -1) {
            val removed = _actionGroups.removeAt(index)
            notifyActionGroupDeleted(removed)
        }
    }
}
