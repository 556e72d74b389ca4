/*
 * Models a thermostat whose settings are read as named states, either current ones or those
 * predicted for an action. getStateFromCommandList predicts the derogation states from the
 * setDerogation command: its first three parameters become mode, type and target temperature, and
 * activation is marked active. The exitDerogation command marks activation inactive. The
 * FromAction getters read these predicted values through stateValueFromAction. The end of a
 * derogation is computed directly from the command's fourth parameter, since no state is predicted
 * for it.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikThermostatDerogatedType
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikThermostatMode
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
 * A room thermostat: a heating mode with a target temperature for each mode, and derogations that
 * hold another mode and temperature for a while.
 */
open class LorvivikThermostat(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * setDerogation predicts the derogation it starts; exitDerogation predicts its end.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.flatMap { command ->
            when (command.commandName) {
                // Parameters are matched by position: 0 is mode, 1 is type, 2 is temperature, and
                // 3 is duration, which is read elsewhere. This is the order setDerogation passes
                // them to getCommandForSetDerogation. A shorter list yields fewer states, but the
                // activation state is always added.
                DeviceCommandName.SET_DEROGATION -> {
                    val parameters = command.parameters
                    listOfNotNull(
                        parameters.getOrNull(0)?.let { DeviceState(DeviceStatesNames.LORVIVIK_THERMOSTAT_DEROGATION_HEATING_MODE_STATE, CommandParameter.Type.STRING, it.value) },
                        parameters.getOrNull(1)?.let { DeviceState(DeviceStatesNames.LORVIVIK_THERMOSTAT_DEROGATION_TYPE_STATE, CommandParameter.Type.STRING, it.value) },
                        parameters.getOrNull(2)?.let { DeviceState(DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE, CommandParameter.Type.FLOAT, it.value) },
                        DeviceState(DEROGATION_ACTIVATION_STATE, CommandParameter.Type.STRING, "active")
                    )
                }
                // Only the activation flag is predicted on exit. For an exit action,
                // stateValueFromAction therefore returns an empty string for the derogation mode
                // and type.
                DeviceCommandName.EXIT_DEROGATION -> listOf(DeviceState(DEROGATION_ACTIVATION_STATE, CommandParameter.Type.STRING, "inactive"))
                else -> emptyList()
            }
        }

    fun getBatteryLevel(): Int = findStateWithName("core:BatteryLevelState").toInt()

    fun getCurrentTemperature(): Float = findStateWithName("core:TemperatureState").toFloat()

    fun getHeatingModeState(): LorvivikThermostatMode = LorvivikThermostatMode.fromString(HEATING_MODE_STATE.stateValue(this))

    fun getHeatingModeStateFromAction(action: Action?): LorvivikThermostatMode =
        LorvivikThermostatMode.fromString(stateValueFromAction(action, HEATING_MODE_STATE))

    /**
     * The comparison ignores case. Any other value, including an empty one, gives false.
     */
    fun isDerogation(): Boolean = DEROGATION_ACTIVATION_STATE.stateValue(this).equals("active", true)

    /**
     * For an action, "active" comes from a setDerogation command and "inactive" from
     * exitDerogation. An action holding neither gives an empty string and so false.
     */
    fun isDerogationActivationStateActive(action: Action?): Boolean =
        stateValueFromAction(action, DEROGATION_ACTIVATION_STATE).equals("active", true)

    fun getDerogationHeatingModeState(): LorvivikThermostatMode =
        LorvivikThermostatMode.fromString(DeviceStatesNames.LORVIVIK_THERMOSTAT_DEROGATION_HEATING_MODE_STATE.stateValue(this))

    fun getDerogationHeatingModeStateFromAction(action: Action?): LorvivikThermostatMode =
        LorvivikThermostatMode.fromString(stateValueFromAction(action, DeviceStatesNames.LORVIVIK_THERMOSTAT_DEROGATION_HEATING_MODE_STATE))

    fun getDerogationTypeState(): LorvivikThermostatDerogatedType =
        LorvivikThermostatDerogatedType.fromString(DeviceStatesNames.LORVIVIK_THERMOSTAT_DEROGATION_TYPE_STATE.stateValue(this))

    fun getDerogationTypeStateFromAction(action: Action?): LorvivikThermostatDerogatedType =
        LorvivikThermostatDerogatedType.fromString(stateValueFromAction(action, DeviceStatesNames.LORVIVIK_THERMOSTAT_DEROGATION_TYPE_STATE))

    fun getDerogateTargetTemperatureState(): Float = findStateWithName(DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE).toFloat()

    /**
     * This reads the FLOAT state predicted from parameter 2 of setDerogation. When the action has
     * none, firstOrNull's null goes to the nullable toFloat extension.
     */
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
    fun getTargetTemperatureForMode(mode: LorvivikThermostatMode): Float =
        targetTemperatureStateForMode(mode)?.let { findStateWithName(it).toFloat() } ?: -Float.MAX_VALUE

    /**
     * The temperature the action's derogation sets for that mode, -Float.MAX_VALUE when the action
     * sets none for it.
     */
    fun getTargetTemperatureFromAction(mode: LorvivikThermostatMode, action: Action?): Float =
        if (getDerogationHeatingModeStateFromAction(action) == mode) getDerogateTargetTemperatureStateFromAction(action) else -Float.MAX_VALUE

    /**
     * The duration is stored in seconds as the command's fourth parameter.
     * getDerogationEndDateTimeStateFromAction multiplies it by 1000 and adds the execution time in
     * milliseconds, so 3600 seconds executed at 1,000,000 ms ends at 4,600,000 ms.
     */
    fun setDerogation(
        mode: LorvivikThermostatMode,
        type: LorvivikThermostatDerogatedType,
        durationInSeconds: Int,
        temperature: Float,
        label: String?
    ): String? = applyWithCommand(DeviceCommandUtils.getCommandForSetDerogation(mode, type, temperature, durationInSeconds), label)

    /**
     * Ends any derogation: the thermostat follows its programme again.
     */
    fun setAutoProgramming(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForExitDerogation(), label)

    /**
     * getStateFromCommandList maps the refresh command to no state, so an action holding only it
     * predicts nothing.
     */
    fun refreshState(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), label)

    /**
     * Returns the value of the first predicted state with that name. When the action, its commands
     * or that state are missing, it returns an empty string, so the fromString callers always get
     * a non-null string.
     */
    private fun stateValueFromAction(action: Action?, stateName: String): String =
        getStateFromAction(action).firstOrNull { it.name == stateName }?.value ?: ""

    /**
     * Maps each known mode to the state holding its target, for example AT_HOME_MODE to the
     * at-home target state. Any other mode gives null, which getTargetTemperatureForMode turns
     * into -Float.MAX_VALUE without reading any state.
     */
    private fun targetTemperatureStateForMode(mode: LorvivikThermostatMode): String? = when (mode) {
        LorvivikThermostatMode.AT_HOME_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_AT_HOME_TARGET_TEMPERATURE_STATE
        LorvivikThermostatMode.AWAY_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_AWAY_MODE_TARGET_TEMPERATURE_STATE
        LorvivikThermostatMode.FREEZE_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_FREEZE_MODE_TARGET_TEMPERATURE_STATE
        LorvivikThermostatMode.GEOFENCING_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE
        LorvivikThermostatMode.MANUAL_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_MANUAL_MODE_TARGET_TEMPERATURE_STATE
        LorvivikThermostatMode.SLEEPING_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_SLEEPING_MODE_TARGET_TEMPERATURE_STATE
        LorvivikThermostatMode.SUDDEN_DROP_MODE -> DeviceStatesNames.LORVIVIK_THERMOSTAT_SUDDEN_DROP_MODE_TARGET_TEMPERATURE_STATE
        else -> null
    }

    /**
     * The two core names are the ones the derogation predictions write and that isDerogation and
     * getDerogationEndDateTimeState read.
     */
    companion object {
        const val HEATING_MODE_STATE = DeviceStatesNames.LORVIVIK_THERMOSTAT_HEATING_MODE_STATE
        const val DEROGATION_ACTIVATION_STATE = "core:DerogationActivationState"
        const val DEROGATION_END_DATE_TIME_STATE = "core:DerogationEndDateTimeState"
    }
}
