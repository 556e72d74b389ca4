/*
 * Keeps an in-memory list of history records (device and execution) fetched from the server, with
 * at most one record per id, and tells registered listeners when a record is created or replaced,
 * or when all are wiped. Every fetch stores its result through addExecution before the caller's
 * onSuccess runs. Execution records also push executing and failure state into ActionGroupManager
 * and DeviceManager. Once initialize() subscribes to poll events, executions reaching COMPLETED,
 * FAILED or QUEUED_GATEWAY_SIDE trigger a fetch of their history, and HistoryDeletedEvent empties
 * the list.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPDeviceHistory
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPExecutionHistory
import com.drarefen.epos.models.EPHistory
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.history.EPHistoryRequest
import com.drarefen.epos.requests.EPRequest
import java.util.Calendar
import java.util.Collections
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class EPHistoryManager private constructor(): EPOSManager, EventListener {

    companion object {
        /**
         * Kotlin's lazy defaults to synchronized initialization, so concurrent first calls to
         * getInstance still create a single instance.
         */
        private val lazyInstance: Lazy<EPHistoryManager> = lazy { EPHistoryManager() }

        @JvmStatic
        fun getInstance(): EPHistoryManager {
            return lazyInstance.value
        }

        /**
         * Passed to onError when the response JSON lacks the expected top-level key.
         */
        private val OBJECT_NOT_PRESENT = EPError("OBJECT_NOT_PRESENT", "Object not present inside JSON")
    }

    /**
     * Guards _histories only; the listener set is locked on its own monitor.
     */
    private val mLock: Any = Any()

    /**
     * The explicit synchronized(_historyListeners) blocks below lock the same monitor the wrapper
     * uses internally. That is what makes iteration over the set consistent with add and remove.
     */
    private val _historyListeners: MutableSet<EPHistoryListener> = Collections.synchronizedSet(mutableSetOf())
    private val _histories: MutableList<EPHistory> = mutableListOf()

    /**
     * Returns the backing list, not a copy, so it reflects later adds and clears.
     */
    val histories: List<EPHistory>
        get() = _histories

    /**
     * Builds a new filtered list on each access.
     */
    val executionHistories: List<EPExecutionHistory>
        get() = _histories.filterIsInstance(EPExecutionHistory::class.java)

    val deviceHistories: List<EPDeviceHistory>
        get() = _histories.filterIsInstance(EPDeviceHistory::class.java)

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        synchronized(mLock) {
            _historyListeners.clear()
            _histories.clear()
        }

        // Unregistering happens outside mLock, after the data is dropped.
        PollManager.getInstance().unregisterEventListener(this)
    }

    interface EPHistoryListener {
        fun onHistoryCreated(history: EPHistory)
        fun onHistoryUpdated(history: EPHistory)
        fun onHistoriesDeleted()
    }

    fun registerListener(listener: EPHistoryListener) {
        synchronized(_historyListeners) {
            _historyListeners.add(listener)
        }
    }

    fun unregisterListener(listener: EPHistoryListener) {
        synchronized(_historyListeners) {
            _historyListeners.remove(listener)
        }
    }

    /**
     * Callbacks run on the caller's thread while the set is locked, so register or unregister
     * calls from other threads wait until every callback returns.
     */
    internal fun notifyHistoryCreated(history: EPHistory) {
        synchronized(_historyListeners) {
            for (listener in _historyListeners) {
                listener.onHistoryCreated(history)
            }
        }
    }

    internal fun notifyHistoryUpdated(history: EPHistory) {
        synchronized(_historyListeners) {
            for (listener in _historyListeners) {
                listener.onHistoryUpdated(history)
            }
        }
    }

    internal fun notifyHistoriesDeleted() {
        synchronized(_historyListeners) {
            for (listener in _historyListeners) {
                listener.onHistoriesDeleted()
            }
        }
    }

    /**
     * Groups records by local calendar day. For example, events at 00:10 and 14:35 on the same day
     * both truncate to 01:00:00.000 of that day and share one key. mutableMapOf keeps keys in
     * first-seen order, and each list keeps the order of the records.
     */
    fun getHistoryByDay() : Map<Date, List<EPHistory>> {
        val historiesByDay = mutableMapOf<Date, MutableList<EPHistory>>()

        synchronized(mLock) {
            for (history in histories) {
                // Truncate the event time to a fixed time of its day to group by day
                val cal = Calendar.getInstance().also { it.timeInMillis = history.eventTime }
                cal.set(Calendar.HOUR_OF_DAY, 1)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)

                // Date equality compares milliseconds, so records from the same day produce equal
                // keys.
                val day = Date(cal.timeInMillis)
                val list: MutableList<EPHistory>
                if (historiesByDay.containsKey(day).not()) {
                    list = mutableListOf()
                    historiesByDay[day] = list
                } else {
                    list = historiesByDay[day]!!
                }

                list.add(history)
            }
        }
        return historiesByDay
    }

    fun requestDeviceEventHistory(
        eventId: String,
        onSuccess: (EPDeviceHistory) -> Unit = {},
        onError: (EPError) -> Unit = {}
    ): Int {

        return request(EPHistoryRequest.getDeviceHistory(eventId), { it ->
            val json = JSONObject(it)

            // A missing key reports OBJECT_NOT_PRESENT instead of throwing.
            if (json.has("deviceEvent")) {
                val deviceEventJson = json.getJSONObject("deviceEvent")
                val deviceEventHistory = EPDeviceHistory(deviceEventJson)
                // Stored and announced to listeners before onSuccess runs.
                addExecution(deviceEventHistory)
                onSuccess(deviceEventHistory)
            } else {
                onError(OBJECT_NOT_PRESENT)
            }
        }, {_, error ->
            onError(error)
        })
    }

    fun requestExecutionHistory(
        execId: String,
        onSuccess: (EPExecutionHistory) -> Unit,
        onError: (EPError) -> Unit = {}
    ): Int {
        // Same flow as the device variant, but onSuccess has no default here.
        return request(EPHistoryRequest.getHistoryExecution(execId), { it ->
            val json = JSONObject(it)
            if (json.has("execution")) {
                val executionJson = json.getJSONObject("execution")
                val executionHistory = EPExecutionHistory(executionJson)
                addExecution(executionHistory)
                onSuccess(executionHistory)
            } else {
                onError(OBJECT_NOT_PRESENT)
            }
        }, { _, epError ->
            onError(epError)
        })
    }


    fun requestExecutionHistories(
        onSuccess: ((List<EPExecutionHistory>) -> Unit),
        onError: ((EPError) -> Unit)
    ): Int {
        return request(EPHistoryRequest.getExecutionsHistory(), { it ->
            val jsonArray = JSONArray(it)
            val executions = mutableListOf<EPExecutionHistory>()

            for (i in 0 until jsonArray.length()) {
                val execution: EPExecutionHistory? = try {
                    // Each entry is built through the EPExecutionHistory(JSONObject) constructor,
                    // looked up by reflection. If that constructor is absent, the entry becomes
                    // null and is skipped.
                    val constructor = EPExecutionHistory::class.java.getConstructor(JSONObject::class.java)
                    constructor.newInstance(jsonArray.optJSONObject(i))
                } catch (e: java.lang.NoSuchMethodException) {
                    null
                }
                if (execution != null) {
                    executions.add(execution)
                }
            }

            // Each record fires onHistoryCreated or onHistoryUpdated before the whole list reaches
            // onSuccess.
            executions.forEach { addExecution(it) }

            onSuccess(executions)
        }, { _, error ->
            onError(error)
        })
    }

    override fun onFetchError(
        method: EPRequest.Error,
        code: Int,
        message: String,
        error: EPError
    ) {
        super.onFetchError(method, code, message, error)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        // Other event names are ignored.
        when (eventPoll.eventName) {
            "ExecutionStateChangedEvent" -> onExecutionStateChanged(eventPoll)
            "HistoryDeletedEvent" -> onHistoryDeleted(eventPoll)
            else -> Unit
        }
    }

    override fun onEventReceived(event: Event) {
    }

    /**
     * Replaces a record in place when its id matches, keeping its position; otherwise it appends.
     * So refetching a known id fires onHistoryUpdated, not onHistoryCreated.
     */
    private fun addExecution(history: EPHistory) {
        synchronized(mLock) {
            val index = _histories.indexOfFirst { i -> i.id == history.id }

            // Side effects on other managers run while mLock is held and before the list changes.
            if (history is EPExecutionHistory) {
                processExecutionHistory(history)
            }

            if (index != -1) {
                _histories[index] = history
                notifyHistoryUpdated(history)
            } else {
                _histories.add(history)
                notifyHistoryCreated(history)
            }
        }
    }

    private fun processExecutionHistory(history: EPExecutionHistory) {
        val changedDeviceUrls = mutableListOf<String>()

        // setActionGroupStopExecuting gets the same arguments on every pass. With no commands it
        // is never called, but both notify calls below still run.
        for (command in history.commands) {
            ActionGroupManager
                .getInstance()
                .setActionGroupStopExecuting(history.id, history.eventTime)

            val executionsForDevice =
                EPExecutionManager
                    .instance
                    .getExecutionForDeviceUrl(command.deviceUrl)

            // A device is marked as not executing only when the execution manager reports no
            // remaining execution for its URL.
            if (executionsForDevice.isEmpty()) {
                DeviceManager
                    .getInstance()
                    .setDevicesExecuting(command.deviceUrl, false, history.eventTime, history.id, null)

                changedDeviceUrls.add(command.deviceUrl)
            }

            if (command.failureType == "NO_FAILURE") {
                DeviceManager
                    .getInstance()
                    .getDeviceByUrl(command.deviceUrl)
                    ?.setFailure(command.failureType, history.eventTime)
            }
        }

        ActionGroupManager
            .getInstance()
            .notifyListeners()

        // distinct drops URLs repeated across commands, so each device is announced once.
        DeviceManager
            .getInstance()
            .notifyDeviceEvent(changedDeviceUrls.distinct())
    }

    private fun processDeviceHistory(history: List<EPDeviceHistory>) {
    }

    private fun removeExecutionAndGetHistory(execId: String) {
        // Only a success callback is given; fetch errors go to the default no-op onError.
        requestExecutionHistory(execId, { _ ->
            // The fetch itself stores and announces the history.
        })
    }

    private fun onExecutionStateChanged(event: EventPoll) {
        // All other states are ignored.
        when (event.eventNewState) {
            EPExecutionState.QUEUED_GATEWAY_SIDE,
            EPExecutionState.COMPLETED, EPExecutionState.FAILED -> {
                removeExecutionAndGetHistory(event.execId)
            }
            else -> Unit
        }
    }

    private fun onHistoryDeleted(event: EventPoll) {
        synchronized(mLock) {
            _histories.clear()
            // Runs inside mLock after clearing, so listeners that read histories see it empty.
            notifyHistoriesDeleted()
        }
    }
}
