/*
 * Models one controllable device: it is built from a JSON object through DeviceParser, or
 * refreshed from another Device, and both paths go through setupDevice, which replaces every
 * scalar and list wholesale. Identity and equality rest only on deviceUrl. Commands are filtered
 * by canApplyCommand in the companion getAction, wrapped in an Action and handed to
 * ExecutionManager.apply, along with a one-shot forced flag. setExecutingAtTime follows each
 * execution; when an execution ends without failure, it commits the expected states that
 * subclasses queued through addExpectedState. Delayed commands run on one scheduler thread shared
 * by all devices.
 */
package com.drarefen.epos.device

import android.net.Uri
import android.text.TextUtils
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.overkiz.YokisTransceiver
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.enums.UiClassifier
import com.drarefen.epos.extension.device.DeviceParser
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.getDeviceGateway as getDeviceGatewayExt
import com.drarefen.epos.extension.device.getDeviceNode as getDeviceNodeExt
import com.drarefen.epos.extension.device.getDeviceSubSystem as getDeviceSubSystemExt
import com.drarefen.epos.extension.device.getDeviceAddress as getDeviceAddressExt
import com.drarefen.epos.extension.device.isLockedByTimer as isLockedByTimerExt
import com.drarefen.epos.extension.device.getLockTimer as getLockTimerExt
import com.drarefen.epos.extension.device.getCurrentDeviceStatusColor as getCurrentDeviceStatusColorExt
import com.drarefen.epos.extension.device.getAllAreaOIDS as getAllAreaOIDSExt
import com.drarefen.epos.extension.device.getLockOrigin as getLockOriginExt
import com.drarefen.epos.extension.device.isStatusStateUnAvailable as isStatusStateUnAvailableExt
import com.drarefen.epos.extension.device.getPriorityLockLevel as getPriorityLockLevelExt
import com.drarefen.epos.extension.device.getTemperatureMeasuredType as getTemperatureMeasuredTypeExt
import com.drarefen.epos.extension.device.is4TDevice as is4TDeviceExt
import com.drarefen.epos.extension.device.isDIY as isDIYExt
import com.drarefen.epos.extension.device.isIdentificationAvailable as isIdentificationAvailableExt
import com.drarefen.epos.extension.device.isLastExecutionSuccess as isLastExecutionSuccessExt
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.DeviceStateDefinition
import com.drarefen.epos.models.Execution
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.uiclass.UiClass
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Base class of all the devices.
 */
abstract class Device() : Comparable<Device>, Sendable {
    /**
     * Identity key: equals and hashCode use only this value, getDeviceIdFromUrl takes its last
     * path segment, and every protocol check inspects it.
     */
    var deviceUrl: String = ""
        protected set

    var controllable: String = ""
    var widget: String = ""

    open var label: String = ""
    open var placeOID: String = ""
    var uiClassName: String = ""
    var metadata: String = ""

    var deviceType : DeviceType = DeviceType.TYPE_UNKNOWN
    var creationTime: Long = 0
        protected set
    var lastUpdateTime: Long = 0
        protected set
    var isSynced: Boolean = false

    var executingDate = 0L
        protected set

    open var isAvailable: Boolean = true
    /**
     * is the device enable.
     *
     * @return `true` if the device is enable otherwise `false`
     */
    var isEnabled: Boolean = true
        protected set

    /**
     * setExecutingAtTime compares the old value with the new one to detect the moment an execution
     * finishes.
     */
    open var isExecuting = false

    /**
     * Stored by setExecutingAtTime and passed to startCancelExecution by stopCurrentExecution();
     * it may still be null when no execution was recorded.
     */
    var executionId: String? = null

    /**
     * setFailure keeps only the newest non-cancel failure; setExecutingAtTime treats null, empty
     * or "NO_FAILURE" as success.
     */
    var failureType: String? = null
        protected set

    /**
     * Starts at 0, so the first failure with a non-negative date is always kept.
     */
    var currentFailureDate: Long = 0

    var uiClass: UiClass? = null


    /**
     * Outside local mode, canApplyCommand accepts only the names listed here, and getAction
     * silently drops any other command.
     */
    val commandDefinitions: MutableList<DeviceCommandDefinition> = ArrayList()
    val stateDefinitions: MutableList<DeviceStateDefinition> = ArrayList()
    val classifiers: MutableList<UiClassifier> = ArrayList()
    val deviceAttributes: MutableList<DeviceAttribute> = ArrayList()
    val deviceStates: MutableList<DeviceState> = ArrayList()
    val currentExecutedActions: MutableList<Action> = ArrayList()
    val zoneOIDList: MutableList<String> = ArrayList()
    /**
     * Filled by addDeviceAssociate and removeDeviceAssociate; getAssociatedDevice does not read
     * this list and computes its result from DeviceManager instead.
     */
    val associatedDevices: MutableList<Device> = ArrayList()

    /**
     * One-shot flag: the next apply call ORs it into its force argument and resets it, whether or
     * not any action is sent.
     */
    private var shouldForceCommand: Boolean = false
    /**
     * Created lazily by addExpectedState; it accumulates until an execution ends, then its states
     * are committed on success or discarded on failure.
     */
    private var expectedStates: MutableList<DeviceState>? = null





    /**
     * A null JSON object leaves every default in place. Missing "available" and "enabled" default
     * to true, and a missing "definition" becomes an empty object, so the definition parsers
     * always receive an object. Every parsed value goes through setupDevice, so subclass overrides
     * see the same path as syncDeviceWithNewDetails.
     */
    constructor(jsonObject: JSONObject?) : this() {
        if (null == jsonObject) return
        val url = DeviceParser.parseDeviceUrl(jsonObject)
        val controllable = DeviceParser.parseControllable(jsonObject)
        val label = jsonObject.optString("label")
        val placeOID = jsonObject.optString("placeOID")
        val metadata = jsonObject.optString("metadata")
        val isAvailable = jsonObject.optBoolean("available", true)
        val isEnabled = jsonObject.optBoolean("enabled", true)
        val isSynced = jsonObject.optBoolean("synced")
        val creationTime = jsonObject.optLong("creationTime")
        val lastUpdateTime = jsonObject.optLong("lastUpdateTime")
        val widget = DeviceParser.parseWidgetName(jsonObject)
        val uiClassName = DeviceParser.parseUiClassName(jsonObject)
        val deviceType = DeviceType.fromValue(jsonObject.optInt("type"))

        val states = DeviceParser.parseDeviceStates(jsonObject.optJSONArray("states"))
        val deviceAttributes = DeviceParser.parseDeviceAttributes(jsonObject.optJSONArray("attributes"))

        val def = jsonObject.optJSONObject("definition") ?: JSONObject()
        val commandDefinitions = DeviceParser.parseDeviceCommandDefinition(def)
        val stateDefinitions = DeviceParser.parseDeviceStateDefinition(def)
        val deviceClasses = DeviceParser.parseUiClassifier(def)

        setupDevice(url,
                controllable,
                widget,
                label,
                placeOID,
                uiClassName,
                metadata,
                isAvailable,
                isEnabled,
                isSynced,
                creationTime,
                lastUpdateTime,
                deviceType,
                states,
                deviceAttributes,
                commandDefinitions,
                stateDefinitions,
                deviceClasses)
    }

    /**
     * Two instances with different states but the same URL are equal, so the list contains and
     * remove calls in addDeviceAssociate match by URL.
     */
    override fun equals(other: Any?): Boolean {
        return other is Device && other.deviceUrl == deviceUrl
    }

    override fun hashCode(): Int {
        return deviceUrl.hashCode()
    }

    /**
     * Each list is cleared and refilled, never merged, so states or attributes absent from the
     * input disappear. uiClass is looked up again at the end so it always follows the new
     * uiClassName.
     */
    protected open fun setupDevice(deviceUrl: String,
                                   controllable: String,
                                   widget: String,
                                   label: String,
                                   placeOid: String,
                                   uiClassName: String,
                                   metadata: String,
                                   available: Boolean,
                                   enabled: Boolean,
                                   synced: Boolean,
                                   creationTime: Long,
                                   lastUpdateTime: Long,
                                   deviceType: DeviceType,
                                   deviceStates: List<DeviceState>,
                                   deviceAttributes: List<DeviceAttribute>,
                                   commandDefinitions: List<DeviceCommandDefinition>,
                                   stateDefinitions: List<DeviceStateDefinition>,
                                   uiClassifiers: List<UiClassifier>) {
        this.deviceUrl = deviceUrl
        this.controllable = controllable
        this.widget = widget
        this.label = label
        this.placeOID = placeOid
        this.uiClassName = uiClassName
        this.metadata = metadata
        this.isAvailable = available
        this.isEnabled = enabled
        this.isSynced = synced
        this.creationTime = creationTime
        this.lastUpdateTime = lastUpdateTime

        this.deviceType = deviceType

        this.deviceStates.clear()
        this.deviceStates.addAll(deviceStates)

        this.deviceAttributes.clear()
        this.deviceAttributes.addAll(deviceAttributes)

        this.commandDefinitions.clear()
        this.commandDefinitions.addAll(commandDefinitions)

        this.stateDefinitions.clear()
        this.stateDefinitions.addAll(stateDefinitions)

        this.classifiers.clear()
        this.classifiers.addAll(uiClassifiers)

        uiClass = UiClassManager.getInstance().getUiClassByName(uiClassName)
    }

    /**
     * The source's list elements are copied into this device's own lists, so later adding to or
     * removing from the source's lists does not affect this device.
     */
    fun syncDeviceWithNewDetails(device: Device) {
        setupDevice(device.deviceUrl,
                device.controllable,
                device.widget,
                device.label,
                device.placeOID,
                device.uiClassName,
                device.metadata,
                device.isAvailable,
                device.isEnabled,
                device.isSynced,
                device.creationTime,
                device.lastUpdateTime,
                device.deviceType,
                device.deviceStates,
                device.deviceAttributes,
                device.commandDefinitions,
                device.stateDefinitions,
                device.classifiers)
    }


    /**
     * Subclasses map commands to the states those commands are expected to produce;
     * getStateFromAction feeds an Action's commands through this.
     */
    abstract fun getStateFromCommandList(commandList: List<Command>): List<DeviceState>

    /**
     * Builds the JSON by hand with only deviceURL and the states. Each state's name, type and
     * value is written as a quoted string whatever its type, for example { "name" : "n", "type" :
     * "1", "value" : "42" }.
     */
    override fun toJSON(): String {
        val sb = StringBuffer("{")

        var json = String.format("\"deviceURL\" : \"%s\", ", deviceUrl)
        sb.append(json)

        sb.append("\"states\" : [ ")

        // Puts a comma before every state except the first; with no states the output ends in "[
        // ]}".
        var firstState = true
        for (deviceState in deviceStates) {
            if (!firstState) sb.append(", ")
            json = String.format("{ \"name\" : \"%s\", \"type\" : \"%s\", \"value\" : \"%s\" }", deviceState.name, deviceState.type, deviceState.value)
            sb.append(json)
            firstState = false
        }

        sb.append(" ]}")
        return sb.toString()
    }

    /**
     * Ordering is delegated to EPOSAgent.deviceComparator and is not tied to equals, which
     * compares only URLs.
     */
    override fun compareTo(other: Device): Int {
        return EPOSAgent.deviceComparator.compare(this, other)
    }

    open fun findAttributeWithName(name: String): DeviceAttribute? = name.attribute(this)

    open fun findStateWithName(name: String): DeviceState? = name.state(this)

    open fun getValueForAttributeName(attributeName: String): String = attributeName.attributeValue(this)

    open fun getValueForDeviceStateName(stateName: String): String = stateName.stateValue(this)


    open val deviceId: String
        get() = getDeviceIdFromUrl(deviceUrl)


    fun getAssociatedDevice(checkDeviceAddress: Boolean): List<Device> {
        if (!checkDeviceAddress) {
            val deviceUri = Uri.parse(deviceUrl)
            val fragment = deviceUri.fragment
            return if (!fragment.isNullOrEmpty()) {
                DeviceManager.getInstance().allSetupDevices
                        .filter {
                            val uri = Uri.parse(it.deviceUrl)
                            uri.schemeSpecificPart == deviceUri.schemeSpecificPart && it.deviceUrl != deviceUrl
                        }
            } else {
                emptyList()
            }
        }

        return DeviceManager.getInstance().allSetupDevices
                .filter { it.getDeviceAddress().equals(getDeviceAddress(), true) }
    }

    open fun getAssociatedControllables(): List<String>? = null

    /**
     * A null action gives an empty list; an action with null commands passes an empty list to the
     * subclass.
     */
    fun getStateFromAction(action: Action?): List<DeviceState> {
        return action?.let { getStateFromCommandList(action.commands ?: emptyList()) } ?: emptyList()
    }

    /**
     * Replaces all states; passing null simply clears them. The method locks on this instance.
     */
    @Synchronized
    fun setState(states: List<DeviceState>?) {
        deviceStates.clear()
        states?.let { deviceStates.addAll(it) }
    }

    @Synchronized
    @Deprecated(" Use addOrUpdateState", ReplaceWith("addOrUpdateState(state)"), DeprecationLevel.WARNING)
    open fun addState(state: DeviceState?) {
        addOrUpdateState(state)
    }

    @Synchronized
    @Deprecated(" Use addOrUpdateState", ReplaceWith("addOrUpdateState(state)"), DeprecationLevel.WARNING)
    fun updateState(state: DeviceState?) = addOrUpdateState(state)

    /**
     * Removes whatever attribute name.attribute(this) finds for the same name, then appends the
     * new one, so an updated attribute moves to the end of the list.
     */
    @Synchronized
    fun addAttribute(attribute: DeviceAttribute) {
        val toRemove = attribute.name.attribute(this)
        deviceAttributes.remove(toRemove)
        deviceAttributes.add(attribute)
    }

    /**
     * A null state is ignored. Otherwise any state found under the same name is removed first, so
     * names stay unique and the new state is appended last.
     */
    open fun addOrUpdateState(state: DeviceState?) {
        state?.let {
            val toRemove = it.name.state(this)
            deviceStates.remove(toRemove)
            deviceStates.add(it)
        }
    }

    fun isProtocol(protocol: Protocol): Boolean {
        return Protocol.isProtocol(deviceUrl, protocol)
    }

    fun isProtocol(vararg protocols: Protocol): Boolean {
        return Protocol.isProtocol(deviceUrl, *protocols)
    }

    fun getAction(uiCommands: Command?): Action? = uiCommands?.let { getAction(listOf(it)) }

    /**
     * Delegates to the companion getAction, which drops commands this device cannot apply and
     * returns null if none remain.
     */
    open fun getAction(uiCommands: List<Command>?): Action? {
        return getAction(this, uiCommands)
    }

    //-----Execution functions-----//
    open fun stop(label: String?) {
        if (canApplyCommand("stop") && !isProtocol(Protocol.IO) && !isProtocol(Protocol.RTS)) {
            applyWithCommand(DeviceCommandUtils.getCommandForStop(), label)
        } else {
            stopCurrentExecution()
        }
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "Avoid using this method")
    open fun stopCurrentExecution(label: String?) {
        if (canApplyCommand("cancel")) {
            applyWithCommand(DeviceCommandUtils.getCommandForCancel(), label, false, true)
        } else {
            stopCurrentExecution()
        }
    }

    /**
     * IO devices receive "wink" with the duration as an integer parameter; all others receive
     * "startIdentify" and the duration is ignored. The label is null when actionName is null;
     * otherwise it is fixed text and actionName's own value is not used. The result is null if the
     * command is not defined, because getAction then returns null.
     */
    @JvmOverloads
    fun startIdentify(duration: Int, actionName: String? = null): String? {
        val command = com.drarefen.epos.models.Command()
        if (isProtocol(Protocol.IO)) {
            command.commandName = "wink"
            command.addParameter(CommandParameter("$duration", CommandParameter.Type.INTEGER))
        } else {
            command.commandName = "startIdentify"
        }
        val commandLabel = when (actionName) {
            null -> null
            else -> when {
                isProtocol(Protocol.IO) -> "wink"
                else -> "start identify"
            }
        }
        return applyWithCommand(command, commandLabel)
    }

    /**
     * Removing before adding keeps each OID only once and moves an existing OID to the end.
     */
    fun addZoneOID(oid: String) {
        if (zoneOIDList.contains(oid)) {
            zoneOIDList.remove(oid)
        }
        zoneOIDList.add(oid)
    }

    // --- Commands functions ---
    fun canApplyCommand(commandName: String?): Boolean {
        if (LocalGatewayManager.getInstance().isInLocalMode) {
            return true
        }
        return this.commandDefinitions.any { it.commandName == commandName }
    }

    fun cancelNextForcedCommand() {
        shouldForceCommand = false
    }

    fun setNextCommandIsForced() {
        shouldForceCommand = true
    }

    // --- Attributes functions ---
    fun clearAttributes() {
        deviceAttributes.clear()
    }

    /**
     * Matching uses equals, so a device with the same URL replaces the old instance and is placed
     * at the end.
     */
    fun addDeviceAssociate(device: Device) {
        if (associatedDevices.contains(device)) {
            associatedDevices.remove(device)
        }
        associatedDevices.add(device)
    }

    fun removeDeviceAssociate(toRemove: Device): Boolean {
        return associatedDevices.remove(toRemove)
    }

    /**
     * Uses the overridable getAssociatedDevice(), so a subclass override changes what this checks.
     */
    fun isAssociatedDevice(deviceURL: String?): Boolean {
        return if (deviceURL != null) {
            getAssociatedDevice().any { it.deviceUrl == deviceURL }
        } else {
            false
        }
    }

    open fun getAssociatedDevice(): List<Device> = getAssociatedDevice(false)

    /**
     * Cancellations and RTS devices never record a failure. A failure that is older than the
     * stored one is ignored, while an equal date overwrites it: with 100 stored, a failure dated
     * 100 replaces it and one dated 90 is dropped.
     */
    fun setFailure(failureType: String, failureDate: Long) {
        if ("CMDCANCELLED" != failureType && "CANCELLED" != failureType && !isProtocol(Protocol.RTS)) {
            // if the execution failed we are keeping the last failure time and id
            if (currentFailureDate <= failureDate) {
                currentFailureDate = failureDate
                this.failureType = failureType
            }
        }
    }

    /**
     * The order matters: set the flag, prune the executed actions, settle expected states on a
     * true-to-false transition, then store the id and date and update the action list. The failure
     * check reads failureType as it stands, so setFailure must run before this call for a failure
     * to discard the expected states.
     */
    open fun setExecutingAtTime(isExecuting: Boolean, executingDate: Long, executionId: String?, action: Action?) {
        val wasExecuting = this.isExecuting // save current executing value
        this.isExecuting = isExecuting // set new executing value

        // check if we need to clear the current executed actions
        val currentExecution: Execution? = DashboardManager.getInstance().currentExecutions.firstOrNull { it.id?.isNotEmpty() == true && executionId?.isNotEmpty() == true && it.id == executionId }
        when {
            // Actions are cleared unless an execution with the same non-empty id is found and its
            // state is exactly "7"; a missing match also clears them.
            currentExecution?.state.isNullOrEmpty() || currentExecution?.state != "7" -> clearCurrentExecutedActions()
        }

        // Expected states are applied one by one through addOrUpdateState, and DeviceManager is
        // then notified with the list; a failure discards them without notifying.
        if (wasExecuting && !isExecuting) {
            if (failureType.isNullOrEmpty() || failureType == "NO_FAILURE") {
                expectedStates?.let {
                    for (state in it) {
                        addOrUpdateState(state)
                    }
                    DeviceManager.getInstance().notifyDeviceStateChanged(deviceUrl, it)
                    expectedStates?.clear()
                }
            } else {
                expectedStates?.clear()
            }
        }

        this.executionId = executionId
        this.executingDate = executingDate

        // When not executing and no action is given, the list is emptied; otherwise the action is
        // appended, and a null action appends nothing.
        when (!isExecuting && action == null) {
            true -> clearCurrentExecutedActions()
            false -> addCurrentExecutedAction(action)
        }
    }

    fun getPriorityLockLevel() = getPriorityLockLevelExt()

    /**
     * Calls accumulate; nothing is replaced until setExecutingAtTime clears the list at the end of
     * an execution.
     */
    protected fun addExpectedState(states: List<DeviceState>) {
        if (expectedStates == null) expectedStates = ArrayList()
        states.let { expectedStates?.addAll(it) }
    }

    /**
     * Returns null when no request manager exists; the executionId sent may be null.
     */
    fun stopCurrentExecution(): Int? = EPOSAgent.eposRequestManagerFactory.requestManager?.startCancelExecution(executionId)

    private fun addCurrentExecutedAction(action: Action?) {
        currentExecutedActions.add(action ?: return)
    }

    fun clearCurrentExecutedActions() {
        currentExecutedActions.clear()
    }

    // --- Execution functions ---
    @JvmOverloads
    fun apply(action: Action?, label: String?, force: Boolean = false, internal: Boolean = false): String? = action?.let { apply(listOf(action), label, force, internal) }

    @JvmOverloads
    fun applyWithCommand(command: Command?, label: String?, force: Boolean = false, internal: Boolean = false): String? = apply(getAction(command), label, force, internal)

    @JvmOverloads
    fun applyWithCommand(commands: List<Command>?, label: String?, force: Boolean = false, internal: Boolean = false): String? = apply(getAction(commands), label, force, internal)

    /**
     * A null command returns null and schedules nothing. Otherwise the delay commands are
     * scheduled after apply, even when apply returned null.
     */
    fun applyWithCommand(command: Command?, label: String?, force: Boolean, delayCommands: List<DelayCommand>?): String? = command?.let {
        apply(getAction(command), label, force).also {
            applyDelayCommand(delayCommands)
        }
    }

    /**
     * The worker is one thread shared by all devices, so tasks run one at a time, away from the
     * caller's thread.
     */
    fun scheduleTask(task: Runnable, delayInSeconds: Int) {
        worker.schedule(task, delayInSeconds.toLong(), TimeUnit.SECONDS)
    }

    @JvmOverloads
    fun apply(actions: List<Action>?, label: String?, force: Boolean = false, internal: Boolean = false): String? {
        val forced = force || shouldForceCommand
        shouldForceCommand = false
        return ExecutionManager.getInstance().apply(actions,
                label,
                forced,
                internal)
    }


    /**
     * The commands are filtered through getAction only when the task runs, so definitions that
     * change in the meantime affect what is sent.
     */
    private fun startDelayCommand(command: DelayCommand) {
        val task = Runnable {
            applyWithCommand(command.commands, command.actionName)
        }
        scheduleTask(task, command.delayInSeconds)
    }

    /**
     * Each delay command is scheduled only if its protocol matches this device's URL and
     * canRefreshDeviceForDelayCommand allows it.
     */
    fun applyDelayCommand(delayCommands: List<DelayCommand>?) {
        delayCommands?.let { delayCmds ->
            delayCmds.forEach {
                if (Protocol.isProtocol(deviceUrl, it.deviceProtocol) && canRefreshDeviceForDelayCommand(it.deviceProtocol)) {
                    startDelayCommand(it)
                }
            }
        }
    }

    /**
     * An empty protocol is refused and any other non-Yokis protocol is allowed. For Yokis,
     * DeviceManager must know a YokisTransceiver, this device must be Yokis with a refreshState
     * command, and the transceiver's currentOperatingVersion must be at most 4; with no
     * transceiver the result is false.
     */
    protected fun canRefreshDeviceForDelayCommand(deviceProtocol: String): Boolean {
        if (TextUtils.isEmpty(deviceProtocol)) return false
        if (deviceProtocol == Protocol.YOKIS.toString()) {
            DeviceManager.getInstance().getFirstUnknownDeviceWithWidgetName("YokisTransceiver")?.let {
                return isProtocol(Protocol.YOKIS) && canApplyCommand("refreshState") && (it as YokisTransceiver).currentOperatingVersion <= 4
            } ?: return false
        }
        return true
    }

    /**
     * Each member below forwards to the extension of the same name imported under an Ext alias;
     * without the alias, the call inside the member would resolve to the member itself, since
     * members win over extensions.
     */
    fun getDeviceGateway() = getDeviceGatewayExt()

    fun getDeviceNode() = getDeviceNodeExt()

    fun getDeviceSubSystem() = getDeviceSubSystemExt()

    fun getDeviceAddress() = getDeviceAddressExt()

    fun isLockedByTimer() = isLockedByTimerExt()

    fun getLockTimer() = getLockTimerExt()

    fun getCurrentDeviceStatusColor() = getCurrentDeviceStatusColorExt()

    fun getAllAreaOIDS() = getAllAreaOIDSExt()

    fun getLockOrigin() = getLockOriginExt()

    fun isStatusStateUnAvailable() = isStatusStateUnAvailableExt()

    fun getTemperatureMeasuredType() = getTemperatureMeasuredTypeExt()

    fun is4TDevice() = is4TDeviceExt()

    fun isDIY() = isDIYExt()

    fun isIdentificationAvailable() = isIdentificationAvailableExt()

    fun isLastExecutionSuccess() = isLastExecutionSuccessExt()

    companion object {
        // Added to a Celsius value to get Kelvin: 0 °C is 273.15 K.
        const val KELVIN_OFFSET_TO_CELSIUS = 273.15f
        const val TEMPERATURE_CELSIUS = "°C"
        const val TEMPERATURE_FAHRENHEIT = "°F"

        // Lives in the companion, so one scheduler thread serves every Device instance.
        private val worker = Executors.newSingleThreadScheduledExecutor()

        const val TAG = "Device"

        @JvmStatic
        fun getAction(device: Device?, command: Command?) = command?.let { getAction(device, listOf(it)) }

        @JvmStatic
        fun getAction(device: Device?, uiCommands: List<Command>?): Action? {
            device?.let {
                val action = Action(it.deviceUrl)
                uiCommands?.let { commands ->
                    val cmds = commands.filter { command -> device.canApplyCommand(command.commandName) }
                    action.commands = cmds.toMutableList()
                    if (cmds.isNotEmpty()) {
                        return action
                    }
                }
            }
            return null
        }

        // These deprecated forwarders only delegate to Protocol.isProtocol, and the ERROR level
        // stops new Kotlin calls from compiling.
        @Deprecated(level = DeprecationLevel.ERROR, message = "Use Protocol static method", replaceWith = ReplaceWith("Protocol.isProtocol(deviceUrl, protocolString)", "com.drarefen.epos.models.Protocol"))
        fun isProtocol(deviceUrl: String?, protocolString: String): Boolean {
            return Protocol.isProtocol(deviceUrl, protocolString)
        }

        @Deprecated(level = DeprecationLevel.ERROR, message = "Use Protocol static method", replaceWith = ReplaceWith("Protocol.isProtocol(deviceUrl, protocol)", "com.drarefen.epos.models.Protocol"))
        @JvmStatic
        fun isProtocol(protocol: Protocol, deviceUrl: String?): Boolean {
            return Protocol.isProtocol(deviceUrl, protocol)
        }

        @Deprecated(level = DeprecationLevel.ERROR, message = "Use Protocol static method", replaceWith = ReplaceWith("Protocol.isProtocol(deviceUrl, protocols)", "com.drarefen.epos.models.Protocol"))
        @JvmStatic
        fun isProtocol(deviceUrl: String?, vararg protocols: Protocol): Boolean {
            return Protocol.isProtocol(deviceUrl, *protocols)
        }

        @JvmStatic
        fun getDeviceIdFromUrl(url: String?): String {
            if (url != null) {
                val parts = url.split("/").filter { it != "" }.toTypedArray()
                if (parts.isNotEmpty()) {
                    return parts[parts.size - 1]
                }
            }
            return ""
        }
    }
}
