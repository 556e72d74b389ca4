/*
 * Models one heating zone of a heat pump installation: it reads the zone's temperatures, modes and
 * derogation from named device states and sends commands that change them. Several answers come
 * from the first associated AtlanticPassAPCHeatPump, the main component: executing status, away
 * mode, operating mode and the time programs. The temperature sensor is found among the associated
 * devices by URL fragment. Setters build a Command through DeviceCommandUtils and send it. Some of
 * them first register predicted states from getStateFromCommandList, but only on zone-control
 * zones, and those predictions are computed from the states stored when the command is built.
 */
package com.drarefen.epos.device.overkiz

import android.net.Uri

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.parsers.JSONTimeProgramParser

import org.json.JSONObject

/**
 * A Device subclass that adds zone-level getters over its state list and command senders. It is
 * open, and isInAwayMode can be overridden.
 */
open class AtlanticPassAPCHeatingZone : Device {
    constructor() : super()
    constructor(jsonObject: JSONObject) : super(jsonObject)

    override var isExecuting: Boolean
        get() {
            // Reports true while the main component is executing, and otherwise falls back to the
            // zone's own flag. With no heat pump associated, only the own flag counts.
            var isExecuting = getMainComponent()?.isExecuting ?: false
            if (!isExecuting) {
                isExecuting = super.isExecuting
            }
            return isExecuting
        }
        set(isExecuting) {
            // The setter writes only the zone's own flag, so the getter can still return true
            // after setting false while the main component is executing.
            super.isExecuting = isExecuting
        }

    fun isHeatingOnly(): Boolean {
        // A missing or unparsable ThermalConfigurationState gives null, which compares unequal, so
        // the zone then counts as not heating-only.
        return getThermalConfigurationState() == EPOSDevicesStates.ThermalConfigurationState.HEATING
    }

    /**
     * This is a substring test on controllable, so any controllable that contains this name
     * matches.
     */
    fun isZoneControl(): Boolean =
            controllable.contains("AtlanticPassAPCZoneControlZone")

    fun isBoiler(): Boolean {
        // True only when a main component exists and its own controllable contains the boiler
        // name.
        return (getMainComponent()?.takeIf { it.controllable.contains("io:AtlanticPassAPCBoilerMainComponent") }) != null
    }

    open fun isInAwayMode(): Boolean {
        // Away mode is read from the heat pump and not from the zone, and it is false when no heat
        // pump is associated.
        return this.getMainComponent()?.isInAwayMode() ?: false
    }

    fun isAnyZoneInAbsence(): Boolean {
        return this.getMainComponent()?.isAnyZoneInAbsence() ?: false
    }

    /**
     * The first heat pump among the associated devices is taken, so with several of them the order
     * of getAssociatedDevice decides which one is used; null when there is none.
     */
    fun getMainComponent(): AtlanticPassAPCHeatPump? =
            getAssociatedDevice().filterIsInstance<AtlanticPassAPCHeatPump>().firstOrNull()

    fun getComfortHeatingTargetTemperature(): Float {
        val foundState = state("core:ComfortHeatingTargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getEcoHeatingTargetTemperature(): Float {
        val foundState = state("core:EcoHeatingTargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getTargetTemperature(): Float {
        val foundState = state("core:TargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getHeatingTargetTemperature(): Float {
        val foundState = state("core:HeatingTargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getCoolingTargetTemperature(): Float {
        val foundState = state("core:CoolingTargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getDerogatedTargetTemperature(): Float {
        val foundState = state("core:DerogatedTargetTemperatureState", this)
        return foundState.toFloat()
    }

    // the zone sensor is the associated device whose url fragment follows the zone's one
    fun getTemperatureSensor(): TemperatureSensor? {
        // Pairs the zone with the sensor whose fragment is exactly one higher. For example, a zone
        // with fragment 2 uses the sensor with fragment 3. Both fragments go through String.toInt,
        // so they must be numeric.
        Uri.parse(this.deviceUrl)?.fragment?.let { fragment ->
            return getAssociatedDevice()?.firstOrNull { device ->
                device.controllable.contains("AtlanticPassAPCZoneTemperatureSensor")
                        && Uri
                            .parse(device.deviceUrl)
                            ?.fragment
                            ?.let { it.toInt() == fragment.toInt() + 1 } ?: false
            } as TemperatureSensor?
        }
        // Reached when the zone's deviceUrl has no fragment.
        return null
    }

    fun getAmbianceTemperature(): Float {
        val sensor = getTemperatureSensor()
        // Without a sensor this returns the negated EPConstant.COMMON_FLOAT_OPERATION, so callers
        // can detect the no-sensor case only by comparing with that value.
        return if (sensor != null) {
            sensor.getCurrentTemperature()
        } else -(EPConstant.COMMON_FLOAT_OPERATION.value as Number).toFloat()
    }

    fun getMinHeatingTargetTemperature(): Float {
        val foundState = state("core:MinimumHeatingTargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getMaxHeatingTargetTemperature(): Float {
        val foundState = state("core:MaximumHeatingTargetTemperatureState", this)
        return foundState.toFloat()
    }

    fun getHeatingOnOffState(): EPOSDevicesStates.OnOffState? {
        // Unlike the derogation getter below, a missing or unknown value here can come back as
        // null rather than UNKNOWN.
        val foundState = stateValue("core:HeatingOnOffState", this)
        return EPOSDevicesStates.OnOffState.fromString(foundState)
    }

    fun getDerogationOnOffState(): EPOSDevicesStates.OnOffState? {
        val foundState = state("core:DerogationOnOffState", this)
        // Delegates to getDerogationOnOffStateFromState, so a missing state or value becomes
        // UNKNOWN instead of null.
        return getDerogationOnOffStateFromState(foundState)
    }

    fun getActiveHeatingTimeProgram(): Int {
        val foundState = state("core:ActiveHeatingTimeProgramState", this)
        return foundState.toInt()
    }

    fun getDerogationRemainingTime(): Int {
        val foundState = state("io:DerogationRemainingTimeState", this)
        return foundState.toInt()
    }

    fun getPassAPCHeatingProfile(): EPOSDevicesStates.PassAPCProfileState? {
        val foundState = stateValue("io:PassAPCHeatingProfileState", this)
        return EPOSDevicesStates.PassAPCProfileState.fromString(foundState)
    }

    fun getPassAPCHeatingMode(): EPOSDevicesStates.PassAPCModeState? {
        val foundState = state("io:PassAPCHeatingModeState", this)
        return getPassAPCHeatingModeFromState(foundState)
    }
    fun getHomePassAPCOperatingMode(): EPOSDevicesStates.PassAPCOperatingModeState {
        // Returns the heat pump's raw operating mode, without the heating-only adjustment made by
        // getPassAPCOperatingMode; UNKNOWN when no heat pump is associated.
        return this.getMainComponent()?.getPassAPCOperatingModeState() ?: EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN
    }

    fun getPassAPCOperatingMode(): EPOSDevicesStates.PassAPCOperatingModeState {
        val MainComponent = this.getMainComponent()
        var state: EPOSDevicesStates.PassAPCOperatingModeState? = MainComponent?.getPassAPCOperatingModeState()
        // With no main component, or a heat pump that reports nothing, the mode starts as UNKNOWN.
        if (state == null) {
            state = EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN
        }
        // Worked cases for a heating-only zone: a pump reporting COOLING gives HEATING, STOP stays
        // STOP, and a missing pump (UNKNOWN) also gives HEATING because it is not STOP.
        if (isHeatingOnly()) {
            // a heating only zone reports heating as long as the heat pump is not stopped
            if (state != EPOSDevicesStates.PassAPCOperatingModeState.STOP) {
                return EPOSDevicesStates.PassAPCOperatingModeState.HEATING
            }
        }
        return state
    }

    fun getThermalConfigurationState(): EPOSDevicesStates.ThermalConfigurationState? {
        val foundState = stateValue("core:ThermalConfigurationState", this)
        return EPOSDevicesStates.ThermalConfigurationState.fromString(foundState)
    }

    fun getHeatingInternalSchedulingAvailabilityState(): EPOSDevicesStates.AvailabilityState? {
        val foundState = stateValue("io:HeatingInternalSchedulingAvailabilityState", this)
        return EPOSDevicesStates.AvailabilityState.fromString(foundState)
    }

    fun getDerogatedTargetTemperatureFromAction(action: Action?): Float {
        // Resolves the state through stateFrom with the given action instead of reading only the
        // zone's stored states.
        val foundState = stateFrom("core:DerogatedTargetTemperatureState", this, action)
        return foundState.toFloat()
    }

    fun getDerogationOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState? {
        val foundState = stateFrom("core:DerogationOnOffState", this, action)
        return getDerogationOnOffStateFromState(foundState)
    }

    fun getDerogationOnOffStateFromState(foundState: DeviceState?): EPOSDevicesStates.OnOffState {
        return foundState?.value?.let { EPOSDevicesStates.OnOffState.fromString(it) }
                ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    fun getDerogationRemainingTimeFromAction(action: Action?): Int {
        // A value of -1 is turned into 0 and every other value passes through unchanged; for
        // example, -1 gives 0 and 120 gives 120.
        val value = stateFrom("io:DerogationRemainingTimeState", this, action).toInt()
        return if (value == -1) {
            0
        } else {
            value
        }
    }

    fun getAbsenceEndTimeFromAction(action: Action?): Int {
        // Uses the same -1 to 0 mapping as the derogation remaining time.
        val value = stateFrom("setAbsenceEndDateTime", this, action).toInt()
        return if (value == -1) {
            0
        } else {
            value
        }
    }

    fun getCurrentProfileFromProg(currentActiveProg: Int): EPOSDevicesStates.PassAPCProfileState {
        // Time programs are stored on the heat pump, not on the zone, so without a main component
        // the profile cannot be derived.
        val MainComponent = this.getMainComponent() ?: return EPOSDevicesStates.PassAPCProfileState.UNKNOWN
        val timeProgramParser = JSONTimeProgramParser()
        // Only program numbers 1 to 4 map to a TimeProgramNState. Any other number, including 0 or
        // a missing active program, ends with UNKNOWN. For example, 2 reads
        // core:TimeProgram2State.
        val timeProgramState = when (currentActiveProg) {
            1 -> {
                MainComponent.findStateWithName("core:TimeProgram1State")
            }
            2 -> {
                MainComponent.findStateWithName("core:TimeProgram2State")
            }
            3 -> {
                MainComponent.findStateWithName("core:TimeProgram3State")
            }
            4 -> {
                MainComponent.findStateWithName("core:TimeProgram4State")
            }
            else -> {
                null
            }
        }
        timeProgramState ?: return EPOSDevicesStates.PassAPCProfileState.UNKNOWN
        // A schedule that parses gives COMFORT only when the parser's current mode is COMFORT;
        // every other mode gives ECO. A parse failure gives UNKNOWN.
        if (timeProgramParser.parse(timeProgramState.value)) {
            return if (timeProgramParser.currentProgMode == EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT) {
                EPOSDevicesStates.PassAPCProfileState.COMFORT
            } else {
                EPOSDevicesStates.PassAPCProfileState.ECO
            }
        }
        return EPOSDevicesStates.PassAPCProfileState.UNKNOWN
    }

    fun getPassAPCHeatingModeFromAction(action: Action?): EPOSDevicesStates.PassAPCModeState? {
        val foundState = stateFrom("io:PassAPCHeatingModeState", this, action)
        return getPassAPCHeatingModeFromState(foundState)
    }

    fun getPassAPCHeatingModeFromState(foundState: DeviceState?): EPOSDevicesStates.PassAPCModeState {
        return foundState?.value?.let { EPOSDevicesStates.PassAPCModeState.fromString(it) }
                ?: EPOSDevicesStates.PassAPCModeState.UNKNOWN
    }

    /**
     * Builds the states the zone is expected to reach once the commands run, so the UI can show
     * them before the device confirms. Only the commands in the filter are mapped.
     * setDerogationOnOffState is matched by name alone, the rest through command.any(name, 1). A
     * missing first parameter yields an empty value, not an exception.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        commandList ?: return emptyList()
        val retList = mutableListOf<DeviceState>()
        // Commands that pass the filter but match no branch below add nothing.
        commandList.filter { command ->
            command.any("setHeatingTargetTemperature", 1)
                    || command.commandName == "setDerogationOnOffState"
                    || command.any("setDerogationTime", 1)
                    || command.any("setDerogatedTargetTemperature", 1)
                    || command.any("setHeatingOnOffState", 1)
                    || command.any("setPassAPCHeatingMode", 1)
        }.forEach { command ->
            when (command.commandName) {
                "setHeatingTargetTemperature" -> {
                    // One heating target command predicts two states with the same first parameter
                    // value: the general target and the heating target.
                    retList.add(
                            DeviceState(
                                    "core:TargetTemperatureState",
                                    CommandParameter.Type.FLOAT,
                                    command.parameters?.get(0)?.value ?: ""
                            )
                    )
                    retList.add(
                            DeviceState(
                                    "core:HeatingTargetTemperatureState",
                                    CommandParameter.Type.FLOAT,
                                    command.parameters?.get(0)?.value
                                            ?: ""
                            )
                    )
                }
                "setPassAPCHeatingMode" -> {
                    val passAPCMode = command.parameters?.get(0)?.value ?: ""
                    retList.add(
                            DeviceState(
                                    "io:PassAPCHeatingModeState",
                                    CommandParameter.Type.STRING,
                                    passAPCMode
                            )
                    )
                    // The mode state itself is always predicted. MANU and INTERNAL_SCHEDULING also
                    // predict a target temperature, and any other mode adds nothing more.
                    when (EPOSDevicesStates.PassAPCModeState.fromString(passAPCMode)) {
                        EPOSDevicesStates.PassAPCModeState.MANU -> {
                            // The MANU target is the heating target stored on the zone now, not a
                            // value predicted earlier in this list. A setHeatingTargetTemperature
                            // in the same list does not feed into it.
                            retList.add(
                                    DeviceState(
                                            "core:TargetTemperatureState",
                                            CommandParameter.Type.FLOAT,
                                            getHeatingTargetTemperature().toString()
                                    )
                            )
                        }
                        EPOSDevicesStates.PassAPCModeState.INTERNAL_SCHEDULING -> {
                            // The profile comes from the active program's schedule, and UNKNOWN is
                            // treated as ECO. For example, if program 3 parses to COMFORT, the
                            // prediction is COMFORT with the comfort target; if parsing fails, it
                            // is ECO with the eco target.
                            val profileProg = getCurrentProfileFromProg(getActiveHeatingTimeProgram())
                            retList.add(
                                    DeviceState(
                                            "io:PassAPCHeatingProfileState",
                                            CommandParameter.Type.STRING,
                                            if (profileProg == EPOSDevicesStates.PassAPCProfileState.COMFORT) {
                                                EPOSDevicesStates.PassAPCProfileState.COMFORT.toString()
                                            } else {
                                                EPOSDevicesStates.PassAPCProfileState.ECO.toString()
                                            }
                                    )
                            )
                            retList.add(
                                    DeviceState(
                                            "core:TargetTemperatureState",
                                            CommandParameter.Type.FLOAT,
                                            if (profileProg ==
                                                    EPOSDevicesStates.PassAPCProfileState.COMFORT
                                            ) {
                                                getComfortHeatingTargetTemperature().toString()
                                            } else {
                                                getEcoHeatingTargetTemperature().toString()
                                            }
                                    )
                            )
                        }
                        else -> {
                            // Do Nothing
                        }
                    }
                }
                "setHeatingOnOffState" -> {
                    // The on/off value is copied as sent, with STRING type.
                    retList.add(
                            DeviceState(
                                    "core:HeatingOnOffState",
                                    CommandParameter.Type.STRING,
                                    command.parameters?.get(0)?.value ?: ""
                            )
                    )
                    // Only the exact value "off" also predicts the STOP profile. "on" updates just
                    // the on/off state and leaves the profile to the device.
                    if (command.parameters?.get(0)?.value == "off") {
                        retList.add(
                                DeviceState(
                                        "io:PassAPCHeatingProfileState",
                                        CommandParameter.Type.STRING,
                                        EPOSDevicesStates.PassAPCProfileState.STOP.toString()
                                )
                        )
                    }
                }
                "setDerogatedTargetTemperature" -> {
                    // The type is copied from the first parameter. INTEGER is used only when the
                    // command has no parameter list.
                    retList.add(
                            DeviceState(
                                    "core:DerogatedTargetTemperatureState",
                                    command.parameters?.get(0)?.type
                                            ?: CommandParameter.Type.INTEGER,
                                    command.parameters?.get(0)?.value ?: ""
                            )
                    )
                }
                "setDerogationTime" -> {
                    retList.add(
                            DeviceState(
                                    "io:DerogationRemainingTimeState",
                                    command.parameters?.get(0)?.type
                                            ?: CommandParameter.Type.INTEGER,
                                    command.parameters?.get(0)?.value ?: ""
                            )
                    )
                }
                "setDerogationOnOffState" -> {
                    // The current profile is read before anything is added, and the on/off value
                    // in the command does not change the outcome. COMFORT predicts ECO and the eco
                    // target. Any other stored profile, including null or ECO, predicts COMFORT
                    // and the comfort target.
                    val isInComfort =
                            getPassAPCHeatingProfile() ==
                                    EPOSDevicesStates.PassAPCProfileState.COMFORT
                    // getOrNull is used here, so an empty parameter list gives an empty value.
                    retList.add(
                            DeviceState(
                                    "core:DerogationOnOffState",
                                    CommandParameter.Type.STRING,
                                    command.parameters?.getOrNull(0)?.value ?: ""
                            )
                    )
                    retList.add(
                            DeviceState(
                                    "io:PassAPCHeatingProfileState",
                                    CommandParameter.Type.STRING,
                                    if (isInComfort) {
                                        EPOSDevicesStates.PassAPCProfileState.ECO.toString()
                                    } else {
                                        EPOSDevicesStates.PassAPCProfileState.COMFORT.toString()
                                    }
                            )
                    )
                    // the derogation swaps the profile, so the target follows the other profile's temperature
                    retList.add(
                            DeviceState(
                                    "core:TargetTemperatureState",
                                    CommandParameter.Type.STRING,
                                    if (isInComfort) {
                                        getEcoHeatingTargetTemperature().toString()
                                    } else {
                                        getComfortHeatingTargetTemperature().toString()
                                    }
                            )
                    )
                }
                else -> {
                    // Do nothing for unmapped commands
                }
            }
        }
        // States come out in command order, so two commands touching the same state name add two
        // entries with that name.
        return retList
    }

    fun refreshTargetTemperature(label: String?): String? {
        // Refresh commands go through plain applyWithCommand, so no expected states are registered
        // for them.
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshTargetTemperature(), label, false)
    }

    fun refreshHeatingModeState(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshPassAPCHeatingMode(), label, false)
    }

    fun refreshCoolingModeState(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshPassAPCCoolingMode(), label, false)
    }

    fun refreshHeatingProfileState(label: String?): String? {
        return applyWithCommand(
                DeviceCommandUtils.getCommandForRefreshPassAPCHeatingProfile(),
                label,
                false
        )
    }

    fun refreshCoolingProfileState(label: String?): String? {
        return applyWithCommand(
                DeviceCommandUtils.getCommandForRefreshPassAPCCoolingProfile(),
                label,
                false
        )
    }

    fun setHeatingTargetTemperature(temperature: Float, label: String?): String? {
        // This setter registers predicted states before sending. The setters for time programs,
        // derogation time and heating on/off use plain applyWithCommand, so their mapped
        // predictions are not registered through these methods.
        return applyWithCommandAndAddExpectedState(getHeatingTargetTemperatureCommand(temperature), label, false)
    }

    fun setCoolingTargetTemperature(temperature: Float, label: String?): String? {
        // Predictions are added only for command names that getStateFromCommandList maps. For any
        // other name, the command is still sent, with no expected state added.
        return applyWithCommandAndAddExpectedState(getCoolingTargetTemperatureCommand(temperature), label, false)
    }

    fun setDerogatedTargetTemperature(temperature: Float, label: String?): String? {
        return applyWithCommandAndAddExpectedState(getDerogatedTargetTemperatureCommand(temperature), label, false)
    }

    fun setComfortHeatingTargetTemperature(temperature: Float, label: String?): String? {
        return applyWithCommandAndAddExpectedState(getComfortHeatingTargetTemperatureCommand(temperature), label, false)
    }

    fun setEcoHeatingTargetTemperature(temperature: Float, label: String?) : String? {
        return applyWithCommandAndAddExpectedState(getEcoHeatingTargetTemperatureCommand(temperature), label, false)
    }

    fun getHeatingTargetTemperatureCommand(temperature: Float): Command =
            DeviceCommandUtils.getCommandForSetHeatingTargetTemperature(temperature)


    fun getCoolingTargetTemperatureCommand(temperature: Float): Command =
            DeviceCommandUtils.getCommandForSetCoolingTargetTemperature(temperature)


    fun getDerogatedTargetTemperatureCommand(temperature: Float): Command =
            DeviceCommandUtils.getCommandForDerogatedTargetTemperature(temperature)


    fun getComfortHeatingTargetTemperatureCommand(temperature: Float): Command =
            DeviceCommandUtils.getCommandForSetComfortHeatingTargetTemperature(temperature)


    fun getEcoHeatingTargetTemperatureCommand(temperature: Float): Command =
            DeviceCommandUtils.getCommandForSetEcoHeatingTargetTemperature(temperature)


    fun setActiveHeatingTimeProgram(index: Int, label: String?) : String? {
        // Only the command is sent, with force false. The active program is not predicted, so the
        // INTERNAL_SCHEDULING prediction keeps using the stored program until the device reports a
        // new one.
        return applyWithCommand(getActiveHeatingTimeProgramCommand(index), label, false)
    }

    fun getActiveHeatingTimeProgramCommand(index: Int): Command =
        DeviceCommandUtils.getCommandForSetZoneActiveHeatingTimeProgram(index)

    fun setActiveCoolingTimeProgram(index: Int, label: String?) : String? {
        return applyWithCommand(getActiveCoolingTimeProgramCommand(index), label, false)
    }

    fun getActiveCoolingTimeProgramCommand(index: Int): Command =
        DeviceCommandUtils.getCommandForSetZoneActiveCoolingTimeProgram(index)


    fun setDerogationTime(duration: Int, label: String?): String? {
        // A derogation time is mapped in getStateFromCommandList, but this path sends it without
        // registering that prediction.
        return applyWithCommand(getDerogationTimeCommand(duration), label, false)
    }

    fun getDerogationTimeCommand(duration: Int): Command =
        DeviceCommandUtils.getCommandForSetDerogationTime(duration)

    fun setPassAPCHeatingMode(mode: EPOSDevicesStates.PassAPCModeState, label: String?) : String?{
        return applyWithCommandAndAddExpectedState(getPassAPCHeatingModeCommand(mode), label, false)
    }

    fun getPassAPCHeatingModeCommand(mode: EPOSDevicesStates.PassAPCModeState): Command =
        DeviceCommandUtils.getCommandForSetPassAPCHeatingModeState(mode)


    fun setPassAPCOperatingMode(
            passAPCOperatingModeState: EPOSDevicesStates.PassAPCOperatingModeState,
            label: String?
    ) {
        // Applies the operating mode to every set-up heat pump known to DeviceManager, not just
        // this zone's main component, and returns nothing to the caller.
        DeviceManager
                .getInstance()
                .allSetupDevicesExceptSensors
                .filterIsInstance<AtlanticPassAPCHeatPump>().forEach {
                    it.setPassAPCOperatingMode(passAPCOperatingModeState, label)
                }
    }

    fun setHeatingOnOffState(state: EPOSDevicesStates.OnOffState, label: String?) : String? {
        // Sent without expected states, so the predicted STOP profile for "off" is not registered
        // by this call.
        return applyWithCommand(getHeatingOnOffCommand(state), label, false)
    }

    fun getHeatingOnOffCommand(state: EPOSDevicesStates.OnOffState): Command =
        DeviceCommandUtils.getCommandForSetHeatingOnOffState(state)


    fun setDerogationOnOffState(state: EPOSDevicesStates.OnOffState, label: String?) : String? {
        return applyWithCommandAndAddExpectedState(getDerogationOnOffCommand(state), label, false)
    }

    fun getDerogationOnOffCommand(state: EPOSDevicesStates.OnOffState): Command =
        DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)


    /**
     * Thin wrapper over the DeviceState toInt extension; conversion of a null or malformed state
     * is defined there.
     */
    fun parseInt(foundState: DeviceState?): Int {
        return foundState.toInt()
    }

    /**
     * Thin wrapper over the DeviceState toFloat extension, with the same conversion rules as the
     * getters above.
     */
    fun parseFloat(foundState: DeviceState?): Float {
        return foundState.toFloat()
    }

    fun applyWithCommandAndAddExpectedState(command: Command, label: String?, force: Boolean): String? {
        // The single command is wrapped in a list so the same list feeds both the prediction and
        // the send. Predictions are registered before the command goes to super.applyWithCommand.
        val commands = mutableListOf(command)
        setAddExpectedState(commands)
        return super.applyWithCommand(commands, label, force, false)
    }

    fun setAddExpectedState(commands: List<Command>?) {
        // Zones without zone control, and a null list, register nothing. The caller still sends
        // the commands.
        if (commands == null || !isZoneControl()) {
            return
        }
        // The predictions are built from the states stored at this moment, so they reflect the
        // profile and targets known before the command runs.
        addExpectedState(getStateFromCommandList(commands))
    }
}
