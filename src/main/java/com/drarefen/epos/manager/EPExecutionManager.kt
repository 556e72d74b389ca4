package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.ExecutionEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPExecution

import java.util.Collections

import org.json.JSONArray
import org.json.JSONObject

class EPExecutionManager private constructor(): EPOSManager,
    EventListener {

    companion object {
        @JvmStatic
        val instance: EPExecutionManager by lazy { EPExecutionManager() }
    }

    interface EPExecutionListener {
        fun onExecutions(list: List<EPExecution>)
        fun onExecutionAdded(execution: EPExecution)
        fun onExecutionDeleted(execution: EPExecution)
        fun onExecutionStateChanged(execution: EPExecution, state: EPExecutionState)
    }

    private val mLock = Any()

    private val _executionListeners = Collections.synchronizedSet(mutableSetOf<EPExecutionListener>())
    private val _executionByIDListeners = Collections.synchronizedMap(mutableMapOf<String, MutableList<EPExecutionListener>>())

    private val _currentExecutions = ArrayList<EPExecution>()

    /**
     * This returns the backing list itself, so it reflects later changes and is read without
     * mLock.
     */
    val currentExecutions: List<EPExecution>
        get() = _currentExecutions

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        _currentExecutions.clear()
        _executionListeners.clear()
        _executionByIDListeners.clear()
        // After clear() the singleton gets no more poll events until initialize() is called again.
        PollManager.getInstance().unregisterEventListener(this)
    }

    fun registerListener(listener: EPExecutionListener) {
        synchronized(_executionListeners) {
            _executionListeners.add(listener)
        }
    }

    /**
     * The list for an id is created on first registration. One listener may be added twice and is
     * then called twice.
     */
    fun registerListener(execId: String, listener: EPExecutionListener) {
        synchronized(_executionByIDListeners) {
            if (_executionByIDListeners[execId] == null) {
                _executionByIDListeners[execId] = mutableListOf()
            }
            _executionByIDListeners[execId]?.add(listener)
        }
    }

    fun unregisterListener(execId: String, listener: EPExecutionListener) {
        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execId]?.remove(listener)
        }
    }

    fun unregisterListener(listener: EPExecutionListener) {
        synchronized(_executionListeners) {
            _executionListeners.remove(listener)
        }
    }

    internal fun notifyExecutions(executions: List<EPExecution>) {
        synchronized(_executionListeners) {
            _executionListeners.toList().forEach { it.onExecutions(executions) }
        }
    }

    internal fun notifyExecutionStateChanged(execution: EPExecution, state: EPExecutionState) {
        // Global listeners are called first, then those registered for this execution id. Each
        // group is called while its collection's lock is held.
        synchronized(_executionListeners) {
            _executionListeners.toList().forEach { it.onExecutionStateChanged(execution, state) }
        }
        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execution.id]?.toList()?.forEach {
                it.onExecutionStateChanged(execution, state)
            }
        }
    }

    internal fun notifyExecutionAdded(execution: EPExecution) {
        synchronized(_executionListeners) {
            _executionListeners.toList().forEach { it.onExecutionAdded(execution) }
        }
        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execution.id]?.toList()?.forEach { it.onExecutionAdded(execution) }
        }
    }

    internal fun notifyExecutionDeleted(execution: EPExecution) {
        synchronized(_executionListeners) {
            _executionListeners.toList().forEach { it.onExecutionDeleted(execution) }
        }
        synchronized(_executionByIDListeners) {
            _executionByIDListeners[execution.id]?.toList()?.forEach { it.onExecutionDeleted(execution) }
        }
    }

    fun getExecutionByID(execId: String): EPExecution? {
        return _currentExecutions.find { it.id == execId }
    }

    fun getExecutionForDeviceUrl(deviceUrl: String): List<EPExecution> {
        // Keeps executions with at least one action on the given device URL.
        return _currentExecutions.filter { it.actionGroup.actions.any { it.deviceUrl == deviceUrl } }
    }

    /**
     * Apply an unique action on a device and execute it on the device
     * @param action Action to apply on the device
     * @param actionLabel Apply action label
     * @param onSuccess On request success callback with current applied execution
     * @param onError On request error callback
     * @return Unique request ID
     */
    fun applyExecution(action: Action,
                       actionLabel: String?,
                       force: Boolean,
                       internal: Boolean,
                       onSuccess: (EPExecution) -> Unit = {},
                       onError: (EPError) -> Unit = {}): Int {
        return applyExecution(
            listOf(action),
            actionLabel,
            force,
            internal,
            onSuccess,
            onError
        )
    }

    /**
     * Apply an action list for start one execution on a gateway
     * @param actions Actions that will be executed on devices host by one gateway
     * @param actionLabel Apply action label
     * @param onSuccess On request success callback with current applied execution
     * @param onError On request error callback
     * @return Unique request ID
     */
    fun applyExecution(actions: List<Action>,
                       actionLabel: String?,
                       force: Boolean,
                       internal: Boolean,
                       onSuccess: (EPExecution) -> Unit = {},
                       onError: (EPError) -> Unit = {}): Int {
        // An empty list sends no request, returns 0, and calls neither callback.
        if (actions.isEmpty()) return 0

        val actionGroup = ActionGroup
            .Builder()
            .addActions(actions)
            .name(actionLabel ?: "")
            .build()

        return EPOSAgent.requests.startApply(actionGroup, force, internal).request(
            { response ->
                val execution = EPExecution(JSONObject(response))

                // The execution is stored and listeners are notified before the caller's onSuccess
                // runs.
                addExecution(execution)
                onSuccess.invoke(execution)
            },
            { _, error -> onError.invoke(error) }
        )
    }

    /**
     * Stop current running execution for current gateway
     * @param onSuccess On request success callback
     * @param onError On request error callback
     * @return Unique request ID
     */
    fun applyCancelAllExecutions(onSuccess: () -> Unit = {},
                                 onError: (EPError) -> Unit = {}): Int {
        // The local execution list is not changed here.
        return EPOSAgent.requests.startCancelExecution().request(
            { _ ->
                onSuccess.invoke()
            },
            { _, error -> onError.invoke(error) }
        )
    }

    /**
     * Request all available and running executions for current gateway
     * @param onSuccess On request success callback with current executions
     * @param onError On request error callback
     * @return Unique request ID
     */
    fun requestCurrentExecutions(onSuccess: (List<EPExecution>) -> Unit = {},
                                 onError: (EPError) -> Unit = {}): Int {

        return EPOSAgent.requests.startCurrentExecutionsRequestWithExecId(null).request(
            { response ->
                val jsonArray = JSONArray(response)
                // Items that cannot be built into an execution are skipped
                val executions = (0 until jsonArray.length()).mapNotNull {
                    try {
                        // The constructor is looked up by reflection. Only NoSuchMethodException
                        // maps an item to null.
                        EPExecution::class.java.getConstructor(JSONObject::class.java)
                            .newInstance(jsonArray.optJSONObject(it))
                    } catch (e: NoSuchMethodException) {
                        null
                    }
                }

                // The stored list is replaced before the caller's callback, so the callback sees
                // the same list as getExecutionByID.
                updateCurrentExecutions(executions)
                onSuccess.invoke(executions)
            },
            { _, error -> onError.invoke(error) }
        )
    }

    /**
     * Request current execution for specific execId for current gateway
     * @param onSuccess On request success callback with current applied execution
     * @param onError On request error callback
     * @return Unique request ID
     */
    
    fun requestCurrentExecution(execId: String,
                                onSuccess: (EPExecution) -> Unit = {},
                                onError: (EPError) -> Unit = {}): Int {

        return EPOSAgent.requests.startCurrentExecutionsRequestWithExecId(execId).request(
            { response ->
                val execution = EPExecution(JSONObject(response))
                addExecution(execution)
                onSuccess.invoke(execution)
            },
            { _, error -> onError.invoke(error) }
        )
    }

    override fun onEventReceived(event: Event) {
        if(event !is ExecutionEvent) return

        when(event) {
            is ExecutionEvent.Registered -> {
                // The event only carries an id, so the full execution is fetched. addExecution
                // then notifies listeners.
                requestCurrentExecution(event.execId)
            }
            is ExecutionEvent.StateChanged -> {
                onExecutionStateChanged(event)
            }
            is ExecutionEvent.HistoryDeleted -> { }
        }
    }

    /**
     * Add an running execution to current execution list (Used for data requesting)
     * @param execution Current running execution
     */
    private fun addExecution(execution: EPExecution) {
        // Runs under mLock so that the look-up and the replace or add happen as one step, and an
        // execution that is requested again is never listed twice.
        synchronized(mLock) {
             val index = _currentExecutions.indexOfFirst { it.id == execution.id }

            // A known id replaces the stored entry and is reported as a state change, not as an
            // addition.
            if(index != -1) {
                _currentExecutions[index] = execution // Already in current executions !

                notifyExecutionStateChanged(execution, execution.state)
            } else {
                _currentExecutions.add(execution)

                notifyExecutionAdded(execution)
            }
        }
    }

    /**
     * Update the state of a running execution in current execution list
     * @param execId Running execution ID to update
     * @param newState New state of the execution
     */
    private fun updateExecutionState(execId: String, newState: EPExecutionState) {
        synchronized(mLock) {
            val index = _currentExecutions.indexOfFirst { it.id == execId }

            if(index != -1) {
                // A new instance replaces the stored one, so an instance handed out earlier keeps
                // its old state. An unknown id is ignored.
                val execution = _currentExecutions[index].copy(
                    state = newState
                )

                _currentExecutions[index] = execution

                notifyExecutionStateChanged(execution, execution.state)
            }
        }
    }

    private fun removeExecutionAndGetHistory(execId: String) {
        synchronized(mLock) {
            val index = _currentExecutions.indexOfFirst { it.id == execId }

            if(index != -1) {
                _currentExecutions.removeAt(index).apply {
                    notifyExecutionDeleted(this)
                }
            }
        }
    }

    /**
     * The whole list is replaced, and the follow-up work runs under the same lock, so no single
     * update can slip in between.
     */
    private fun updateCurrentExecutions(executions: List<EPExecution>) {
        synchronized(mLock) {
            _currentExecutions.clear()
            _currentExecutions.addAll(executions)

            processCurrentExecution(executions)
        }
    }

    private fun processCurrentExecution(executions: List<EPExecution>) {
        val devices = DeviceManager.getInstance().allSetupDevices

        // 1.Update all running action groups
        val refreshActionGroupOID = executions
            .mapNotNull {
                // Only non-null group OIDs are kept, and only they count toward the notify in step
                // 5.
                it.actionGroup.actionGroupOID.apply {
                    ActionGroupManager.getInstance().setActionGroupExecuting(
                        this,
                        it.id,
                        true,
                        it.startTime)
                }
            }

        // 2. Update devices executing with executions
        val refreshedDevicesUrl = executions
            .map {
            // setDevicesExecuting is called once per action, so a device with several actions gets
            // several calls, but its URL is listed once after distinct().
            it.actionGroup.actions.map { action ->
                action.deviceUrl.apply {
                    DeviceManager.getInstance().setDevicesExecuting(
                        this,
                        EPExecutionState.QUEUED_GATEWAY_SIDE != it.state,
                        it.startTime,
                        it.id,
                        action)
                }
            }
        }.flatten().distinct().toMutableList()


        // 3. Update devices not running
        refreshedDevicesUrl.addAll(devices
            .asSequence()
            .filter { it.deviceUrl !in refreshedDevicesUrl
                    && it.isExecuting
                    && it.currentExecutedActions.isNotEmpty()
            }
            .map {
                // Devices that still show executing actions but are in none of the current
                // executions are reset, with -1 as start time and no execution id.
                it.deviceUrl.apply {
                    DeviceManager.getInstance().setDevicesExecuting(
                        this,
                        false,
                        -1,
                        null,
                        null
                    )
                }
            })

        // 4. Refresh devices state
        if(refreshedDevicesUrl.isNotEmpty()) {
            // Steps 2 and 3 can list the same URL, so it is deduplicated again.
            DeviceManager.getInstance()
                .notifyDeviceEvent(refreshedDevicesUrl.distinct())
        }

        // 5. Notify listeners
        if(refreshActionGroupOID.isNotEmpty()) {
            ActionGroupManager.getInstance().notifyListeners()
        }

        // Listeners always get the full list, even when it is empty.
        notifyExecutions(executions)
    }

    private fun onExecutionStateChanged(event: ExecutionEvent.StateChanged) {
        // UNKNOWN states are dropped without touching the stored execution.
        if(event.newState == EPExecutionState.UNKNOWN) return

        // The state is stored and reported before removal, so listeners see COMPLETED or FAILED
        // before the deletion callback.
        updateExecutionState(event.execId, event.newState)

        when(event.newState) {
            // Both end states take the execution out of the current list.
            EPExecutionState.COMPLETED,
            EPExecutionState.FAILED -> {
                removeExecutionAndGetHistory(event.execId)
            }
            else -> { }
        }
    }
}
