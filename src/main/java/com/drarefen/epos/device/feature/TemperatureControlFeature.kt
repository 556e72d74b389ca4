/*
 * Lets a device set a target temperature and read back its target, bounds, recommended value and
 * allowed temperatures from states and attributes. The setter takes its command from the companion
 * and passes it, with an optional label, to the device's applyWithCommand. Live reads and
 * action-based reads of the target both go through getTargetTemperatureFromState. The
 * state-from-command method writes a pending setTargetTemperature into the same
 * core:TargetTemperatureState that the getters read.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeBoolean
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter.Type
import com.drarefen.epos.models.DeviceState

interface TemperatureControlFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "temperatureControl"

        /**
         * Kept in the companion so the command can be built without a Device; it only delegates to
         * DeviceCommandUtils.
         */
        fun getCommandForTemperature(temperature: Float): Command =
            DeviceCommandUtils.getCommandForTargetTemperature(temperature)
    }

    fun applySetTargetTemperature(targetTemperature: Float, actionLabel: String?): String? {
        val command = getCommandForTemperature(targetTemperature)
        // Every member casts this to Device, so implementing this interface on anything else
        // throws ClassCastException at the first call.
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Each entry is read by index as a double and narrowed to Float, keeping the array's order;
     * getSupportedTargetTemperatures does the same with an attribute instead of a state.
     */
    fun getCurrentAvailableTargetTemperatures(): List<Float> =
        "core:AvailableTargetTemperaturesState".stateValue(this as Device).toSafeJSONArray().run {
            mutableListOf<Float>().apply {
                repeat(length()) {
                    add(optDouble(it).toFloat())
                }
            }
        }

    fun getCurrentRecommendedTargetTemperature(): Float =
        "core:RecommendedTargetTemperatureState".stateValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    /**
     * A missing state, or a state without a value, does not fail: getTargetTemperatureFromState
     * then returns the value of EPConstant.TEMPERATURE.
     */
    fun getCurrentTargetTemperature(): Float =
        getTargetTemperatureFromState("core:TargetTemperatureState".state(this as Device))

    /**
     * These current bounds come from states and can differ from the range read from the
     * TargetTemperatureLowerBound and TargetTemperatureUpperBound attributes below.
     */
    fun getCurrentTargetTemperatureCurrentLowerBound(): Float =
            "core:TargetTemperatureCurrentLowerBoundState".stateValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    fun getCurrentTargetTemperatureCurrentUpperBound(): Float =
            "core:TargetTemperatureCurrentUpperBoundState".stateValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    fun getCurrentTargetTemperatureLowerBound(): Float =
        "core:TargetTemperatureLowerBound".attributeValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    fun getCurrentTargetTemperatureReached(): Boolean =
            "core:TargetTemperatureReachedState".stateValue(this as Device).toSafeBoolean()

    fun getCurrentTargetTemperatureUpperBound(): Float =
        "core:TargetTemperatureUpperBound".attributeValue(this as Device, EPConstant.TEMPERATURE).toFloat()

    fun getSupportedTargetTemperatures(): List<Float> =
        "core:SupportedTargetTemperatures".attributeValue(this as Device).toSafeJSONArray().run {
            mutableListOf<Float>().apply {
                repeat(length()) {
                    add(optDouble(it).toFloat())
                }
            }
        }

    fun getTargetTemperatureFromAction(action: Action): Float =
        getTargetTemperatureFromState("core:TargetTemperatureState".stateFrom(this as Device, action))

    //------------------------------------States

    fun getTargetTemperatureFromState(state: DeviceState?): Float =
        state?.value?.toFloat() ?: EPConstant.TEMPERATURE.value.toFloat()

    /**
     * A setTargetTemperature whose first parameter is "21.5" gives one FLOAT
     * core:TargetTemperatureState of "21.5". If it has no parameters, the value is the empty
     * string, and any other command adds an empty array.
     */
    @DeviceStateFromCommand
    fun getTemperatureControlFeatureStateFromCommandList(commandList: MutableList<Command>?) =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setTargetTemperature" -> arrayOf(
                    DeviceState(
                        "core:TargetTemperatureState",
                        Type.FLOAT,
                        parameters?.getOrNull(0)?.value ?: ""
                    )
                )
                else -> emptyArray()
            }
        }
    //------------------------------------End States
}
