/*
 * Extends the Atlantic electrical heater with readers and predictors for its set point, operating
 * mode and detection states. Command-to-state prediction appends this heater's states to those the
 * parent predicts. The plain getters read live state values by name, while the FromAction variants
 * read the state an action would produce. The companion's state names serve both paths, so
 * predictions and reads use the same keys. Twinning exit goes through applyWithCommand, and its
 * returned string is passed back as is.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticOperatingModeState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * An electrical heater with an adjustable temperature set point, presence and open window
 * detection; heaters of one room are twinned and share a coexistence id.
 */
open class AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint(jsonObject: JSONObject) : AtlanticElectricalHeater(jsonObject) {

    /**
     * The heating level commands of the heater, plus the operating mode, target temperature,
     * presence and open window detection commands.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        super.getStateFromCommandList(commandList) + commandList.mapNotNull { command ->
            val value = command.parameters.firstOrNull()?.value ?: return@mapNotNull null
            // Only the first parameter is used, and a command with no parameters was already
            // dropped above; unknown command names give null so mapNotNull skips them. For
            // example, SET_TARGET_TEMPERATURE with parameter 19.5 yields a FLOAT state under
            // TARGET_TEMPERATURE_STATE holding 19.5.
            when (command.commandName) {
                DeviceCommandName.SET_OPERATING_MODE -> DeviceState(OPERATING_MODE_STATE, CommandParameter.Type.STRING, value)
                DeviceCommandName.SET_TARGET_TEMPERATURE -> DeviceState(TARGET_TEMPERATURE_STATE, CommandParameter.Type.FLOAT, value)
                // The derogation goes under the shared core state name, the same name
                // getCurrentDerogatedTargetTemperature reads back.
                DeviceCommandName.DEROGATED_TARGET_TEMPERATURE_COMMAND ->
                    DeviceState(DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE, CommandParameter.Type.FLOAT, value)
                // Activation values stay strings here; isActive later reads active or on, in any
                // case, as true.
                DeviceCommandName.SET_OCCUPANCY_ACTIVATION_COMMAND -> DeviceState(OCCUPANCY_ACTIVATION_STATE, CommandParameter.Type.STRING, value)
                DeviceCommandName.SET_OPEN_WINDOW_DETECTION_ACTIVATION_COMMAND ->
                    DeviceState(OPEN_WINDOW_DETECTION_ACTIVATION_STATE, CommandParameter.Type.STRING, value)
                else -> null
            }
        }

    /**
     * The level of the heater's range, from its native functional level.
     */
    enum class I2GType(val value: String) {
        /**
         * UNKNOWN is what getType returns for any functional level other than base, medium or top.
         */
        BASE("base"), MEDIUM("medium"), TOP("top"), UNKNOWN("");

        companion object {
            /**
             * TOP ranks highest and UNKNOWN lowest.
             */
            @JvmStatic
            fun getPriority(type: I2GType?): Int = when (type) {
                // Null falls into else with UNKNOWN, both 0, so ranking by this value puts MEDIUM
                // (2) ahead of BASE (1) and any typed heater ahead of an untyped one.
                TOP -> 3
                MEDIUM -> 2
                BASE -> 1
                else -> 0
            }
        }
    }

    /**
     * The raw state text goes through fromString, so getType only ever sees the parsed level.
     */
    fun getNativeFunctionalLevelState(): AtlanticElectricalHeaterNativeFunctionalLevel =
        AtlanticElectricalHeaterNativeFunctionalLevel.fromString(NATIVE_FUNCTIONAL_LEVEL_STATE.stateValue(this))

    /**
     * Maps the parsed level one to one; any other level becomes UNKNOWN.
     */
    fun getType(): I2GType = when (getNativeFunctionalLevelState()) {
        AtlanticElectricalHeaterNativeFunctionalLevel.BASE -> I2GType.BASE
        AtlanticElectricalHeaterNativeFunctionalLevel.MEDIUM -> I2GType.MEDIUM
        AtlanticElectricalHeaterNativeFunctionalLevel.TOP -> I2GType.TOP
        else -> I2GType.UNKNOWN
    }

    /**
     * The id the twinned heaters of one room share; empty when the heater is not twinned.
     */
    fun getCoExistanceId(): String = COEXISTENCE_ID_STATE.stateValue(this)

    /**
     * Reads the state name defined on the towel dryer class, so both device kinds look up the
     * controller address under one key.
     */
    fun getControllerAddressState(): String = AtlanticElectricalTowelDryer.CONTROLLER_ADDRESS_STATE.stateValue(this)

    /**
     * Both mode readers parse through fromString, one from the live state and one from the state
     * the action would set.
     */
    fun getOperatingModeState(): AtlanticOperatingModeState = AtlanticOperatingModeState.fromString(OPERATING_MODE_STATE.stateValue(this))

    /**
     * An action that sets no operating mode gives null, which is handed to fromString unchanged.
     */
    fun getOperatingModeFromAction(action: Action?): AtlanticOperatingModeState =
        AtlanticOperatingModeState.fromString(stateFromAction(action, OPERATING_MODE_STATE)?.value)

    /**
     * The target temperature the user set.
     */
    fun getTargetTemperature(): Float = findStateWithName(TARGET_TEMPERATURE_STATE).toFloat()

    /**
     * The temperature the heater aims at now, derogations and programme included.
     */
    fun getCurrentTargetTemperature(): Float = findStateWithName(DeviceStatesNames.HEATER_EFFECTIVE_TEMPERATURE_SETPOINT).toFloat()

    /**
     * The derogation temperature, 0 when no derogation runs.
     */
    fun getCurrentDerogatedTargetTemperature(): Float =
        DeviceStatesNames.CORE_DEROGATED_TARGET_TEMPERATURE_STATE.stateValue(this).toFloatOrNull() ?: 0f

    /**
     * How much lower than the target the heater goes in eco while following its programme.
     */
    fun getSetpointLoweringTemperatureInProgModeState(): Float =
        findStateWithName(DeviceStatesNames.HEATER_SETPOINT_LOWERING_TEMP_IN_PROG_MODE_STATE).toFloat()

    /**
     * All activation getters share isActive, so ACTIVE, On and active all read as true and
     * anything else, null included, as false.
     */
    fun getOccupancyActivation(): Boolean = isActive(OCCUPANCY_ACTIVATION_STATE.stateValue(this))

    fun getOccupancyActivationFromAction(action: Action?): Boolean = isActive(stateFromAction(action, OCCUPANCY_ACTIVATION_STATE)?.value)

    fun getOpenWindowDetectionActivationState(): Boolean = isActive(OPEN_WINDOW_DETECTION_ACTIVATION_STATE.stateValue(this))

    fun getOpenWindowDetectionActivationStateFromAction(action: Action?): Boolean =
        isActive(stateFromAction(action, OPEN_WINDOW_DETECTION_ACTIVATION_STATE)?.value)

    /**
     * Takes the heater out of its twinning.
     */
    fun setTwinningExit(value: Int, label: String?): String? =
        applyWithCommand(Command(DeviceCommandName.SET_TWINNING_EXIT, CommandParameter(value.toString(), CommandParameter.Type.INTEGER)), label)

    /**
     * equals with ignoreCase set accepts a null receiver and returns false for it against these
     * literals, so a missing state reads as inactive.
     */
    private fun isActive(value: String?): Boolean = value.equals("active", true) || value.equals("on", true)

    /**
     * Takes the first predicted state with the given name; null when the action predicts none,
     * which callers then parse or treat as inactive.
     */
    private fun stateFromAction(action: Action?, stateName: String): DeviceState? =
        getStateFromAction(action).firstOrNull { it.name == stateName }

    /**
     * These names are used both to predict states from commands and to read live values, which
     * keeps the two paths in step.
     */
    companion object {
        const val OPERATING_MODE_STATE = "core:OperatingModeState"
        const val TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
        const val NATIVE_FUNCTIONAL_LEVEL_STATE = "io:NativeFunctionalLevelState"
        const val COEXISTENCE_ID_STATE = "io:CoExistanceIdState"
        const val OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
        const val OPEN_WINDOW_DETECTION_ACTIVATION_STATE = "core:OpenWindowDetectionActivationState"
    }
}
