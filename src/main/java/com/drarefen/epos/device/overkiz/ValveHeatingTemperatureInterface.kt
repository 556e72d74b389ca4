/*
 * Models a radiator valve. setDerogation predicts the derogation's mode, type and temperature by
 * parameter position and marks the derogation active; exitDerogation marks it inactive. Every
 * reader from an action goes through stateValueFromAction or the first matching prediction. The
 * mode in force depends on the activation state, and each mode's target temperature comes from its
 * own state name, with -Float.MAX_VALUE when the mode has none.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikValveDerogatedType
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikValveHeatingMode
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import java.util.Date
import org.json.JSONObject

/**
 * A thermostatic radiator valve: a heating mode with a target temperature for each mode, and
 * derogations that hold another mode and temperature for a while.
 */
open class ValveHeatingTemperatureInterface(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setDerogation predicts the derogation it starts; exitDerogation predicts its end.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.flatMap { command ->
            when (command.commandName) {
                // Parameters are read by position: 0 is the mode, 1 the type, 2 the temperature. A
                // missing position is left out, but the activation is always predicted.
                DeviceCommandName.SET_DEROGATION -> {
                    val parameters = command.parameters
                    listOfNotNull(
                        parameters.getOrNull(0)?.let { DeviceState(DeviceStatesNames.IO_DEROGATION_HEATING_MODE_STATE, CommandParameter.Type.STRING, it.value) },
                        parameters.getOrNull(1)?.let { DeviceState(DeviceStatesNames.IO_DEROGATION_TYPE_STATE, CommandParameter.Type.STRING, it.value) },
                        parameters.getOrNull(2)?.let { DeviceState(DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE, CommandParameter.Type.FLOAT, it.value) },
                        DeviceState(DEROGATION_ACTIVATION_STATE, CommandParameter.Type.STRING, "active")
                    )
                }
                // Exiting predicts only the activation, so the derogation's mode, type and
                // temperature keep their last values.
                DeviceCommandName.EXIT_DEROGATION -> listOf(DeviceState(DEROGATION_ACTIVATION_STATE, CommandParameter.Type.STRING, "inactive"))
                else -> emptyList()
            }
        }

    fun getCurrentBatteryLevel(): Int = findStateWithName("core:BatteryLevelState").toInt()

    fun getCurrentTemperature(): Float = findStateWithName("core:TemperatureState").toFloat()

    fun getMaxSetPointState(): Float = findStateWithName(DeviceStatesNames.CORE_MAX_SETPOINT_STATE).toFloat()

    fun getMinSetPointState(): Float = findStateWithName(DeviceStatesNames.CORE_MIN_SETPOINT_STATE).toFloat()

    fun getHeatingModeState(): LorvivikValveHeatingMode = LorvivikValveHeatingMode.fromString(HEATING_MODE_STATE.stateValue(this))

    fun getHeatingModeStateFromAction(action: Action?): LorvivikValveHeatingMode =
        LorvivikValveHeatingMode.fromString(stateValueFromAction(action, HEATING_MODE_STATE))

    /**
     * The mode in force: the derogation's mode while a derogation runs, the heating mode otherwise.
     */
    fun getCurrentHeatingModeState(): LorvivikValveHeatingMode =
        if (isDerogation()) getDerogationHeatingModeState() else getHeatingModeState()

    /**
     * The comparison ignores case, so "Active" counts; any other value, or none, means no
     * derogation.
     */
    fun isDerogation(): Boolean = DEROGATION_ACTIVATION_STATE.stateValue(this).equals("active", true)

    /**
     * This uses the same case-insensitive test as isDerogation; an action with no activation state
     * gives an empty text and so false.
     */
    fun isDerogationActivationStateActive(action: Action?): Boolean =
        stateValueFromAction(action, DEROGATION_ACTIVATION_STATE).equals("active", true)

    fun getDerogationHeatingModeState(): LorvivikValveHeatingMode =
        LorvivikValveHeatingMode.fromString(DeviceStatesNames.IO_DEROGATION_HEATING_MODE_STATE.stateValue(this))

    fun getDerogationHeatingModeStateFromAction(action: Action?): LorvivikValveHeatingMode =
        LorvivikValveHeatingMode.fromString(stateValueFromAction(action, DeviceStatesNames.IO_DEROGATION_HEATING_MODE_STATE))

    fun getDerogationTypeState(): LorvivikValveDerogatedType =
        LorvivikValveDerogatedType.fromString(DeviceStatesNames.IO_DEROGATION_TYPE_STATE.stateValue(this))

    fun getDerogationTypeStateFromAction(action: Action?): LorvivikValveDerogatedType =
        LorvivikValveDerogatedType.fromString(stateValueFromAction(action, DeviceStatesNames.IO_DEROGATION_TYPE_STATE))

    fun getDerogateTargetTemperatureState(): Float = findStateWithName(DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE).toFloat()

    fun getDerogateTargetTemperatureStateFromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE }.toFloat()

    /**
     * The end of the running derogation; the state holds a time in milliseconds.
     */
    fun getDerogationEndDateTimeState(): Date? =
        DEROGATION_END_DATE_TIME_STATE.stateValue(this).toLongOrNull()?.let { Date(it) }

    /**
     * The end of the derogation the action starts when executed at [executionTime], or null when
     * the action starts none.
     */
    fun getDerogationEndDateTimeStateFromAction(action: Action?, executionTime: Long): Date? =
        action?.commands?.lastOrNull { it.commandName == DeviceCommandName.SET_DEROGATION }
            ?.parameters?.getOrNull(3)?.value?.toLongOrNull()?.let { Date(executionTime + it * 1000) }

    /**
     * The target temperature of that mode.
     */
    fun getTargetTemperatureForMode(mode: LorvivikValveHeatingMode): Float =
        targetTemperatureStateForMode(mode)?.let { findStateWithName(it).toFloat() } ?: -Float.MAX_VALUE

    /**
     * The temperature the action's derogation sets for that mode, -Float.MAX_VALUE when the action
     * sets none for it.
     */
    fun getTargetTemperatureFromAction(mode: LorvivikValveHeatingMode, action: Action?): Float =
        if (getDerogationHeatingModeStateFromAction(action) == mode) getDerogateTargetTemperatureStateFromAction(action) else -Float.MAX_VALUE

    /**
     * This method takes the duration before the temperature, while getCommandForSetDerogation
     * takes the temperature first. The duration is narrowed to Int for the command, so 7200 is
     * passed as 7200.
     */
    fun setDerogation(
        mode: LorvivikValveHeatingMode,
        type: LorvivikValveDerogatedType,
        durationInSeconds: Long,
        temperature: Float,
        label: String?
    ): String? = applyWithCommand(DeviceCommandUtils.getCommandForSetDerogation(mode, type, temperature, durationInSeconds.toInt()), label)

    fun setExitDerogation(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForExitDerogation(), label)

    fun refreshState(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), label)

    /**
     * The number of the time program in force, an empty text when the valve reports none.
     */
    fun getActiveTimeProgramState(): String = ACTIVE_TIME_PROGRAM_STATE.stateValue(this)

    /**
     * The first matching prediction wins; when there is none, the result is an empty text, which
     * is what the fromString readers then receive.
     */
    private fun stateValueFromAction(action: Action?, stateName: String): String =
        getStateFromAction(action).firstOrNull { it.name == stateName }?.value ?: ""

    /**
     * A mode with no target state of its own gives null here, and getTargetTemperatureForMode then
     * returns -Float.MAX_VALUE.
     */
    private fun targetTemperatureStateForMode(mode: LorvivikValveHeatingMode): String? = when (mode) {
        // The prefixes differ from mode to mode (io: or core:), so each name must be kept exactly
        // as written.
        LorvivikValveHeatingMode.AWAY -> "io:AwayModeTargetTemperatureState"
        LorvivikValveHeatingMode.COMFORT -> "core:ComfortTargetTemperatureState"
        LorvivikValveHeatingMode.ECO -> "core:EcoTargetTemperatureState"
        LorvivikValveHeatingMode.FROST_PROTECTION -> "core:FrostProtectionTargetTemperatureState"
        LorvivikValveHeatingMode.GEOFENCING -> "io:GeofencingModeTargetTemperatureState"
        LorvivikValveHeatingMode.MANUAL -> "io:ManualModeTargetTemperatureState"
        LorvivikValveHeatingMode.SUDDEN_DROP -> "io:OpenWindowDetectedTargetTemperatureState"
        else -> null
    }

    companion object {
        /**
         * Both getHeatingModeState and getHeatingModeStateFromAction read this name.
         */
        const val HEATING_MODE_STATE = "io:CurrentHeatingModeState"
        /**
         * Holds "active" or "inactive", the two values the predictions write.
         */
        const val DEROGATION_ACTIVATION_STATE = "core:DerogationActivationState"
        /**
         * Holds milliseconds. The action form instead reads the fourth parameter of the last
         * setDerogation as seconds, so 3600 executed at time t gives Date(t + 3600000).
         */
        const val DEROGATION_END_DATE_TIME_STATE = "core:DerogationEndDateTimeState"
        const val ACTIVE_TIME_PROGRAM_STATE = "io:ActiveTimeProgramState"
    }
}
