/*
 * Wraps an electrical heater device built from JSON. Its write methods get a command for a heating
 * mode or timer from DeviceCommandUtils and send it through applyWithCommand. Its read methods
 * pull named state values from the device and turn them into enums, numbers or strings, with a
 * fallback default for each. getStateFromCommandList predicts the target level that a list of
 * commands would leave, using the same io:TargetHeatingLevelState name that
 * getCurrentTargetHeatingLevel reads. The deprecated methods only forward to their apply
 * counterparts.
 */
package com.drarefen.epos.device.overkiz

import android.net.Uri
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterModeState
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterRegulationMode
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeFloat
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

open class AtlanticElectricalHeater(jsonObject: JSONObject) : Device(jsonObject) {

    @Deprecated(
        "Use applySetHeatingLevel or applySetHeatingLevelForTrigger",
        replaceWith = ReplaceWith("applySetHeatingLevel/applySetHeatingLevelForTrigger"),
        level = DeprecationLevel.WARNING
    )
    /**
     * isActionGroup picks the trigger variant. The result is whatever the chosen apply method
     * returns.
     */
    fun setHeatingMode(heaterMode: AtlanticElectricalHeaterModeState, isActionGroup: Boolean, actionLabel: String?) =
        if(isActionGroup)
            applySetHeatingLevelForTrigger(heaterMode, actionLabel)
        else
            applySetHeatingLevel(heaterMode, actionLabel)

    @Deprecated(
        "Use applyCancelHeatingLevel",
        replaceWith = ReplaceWith("applyCancelHeatingLevel"),
        level = DeprecationLevel.WARNING
    )
    fun cancelHeatingMode(heatingMode: AtlanticElectricalHeaterModeState, actionLabel: String?) =
        applyCancelHeatingLevel(heatingMode, actionLabel)

    @Deprecated(
        "Use applySetTimerForTransitoryState",
        replaceWith = ReplaceWith("applySetTimerForTransitoryState"),
        level = DeprecationLevel.WARNING
    )
    fun setTimerForTransitoryState(timer: Long, actionLabel: String?) =
        applySetTimerForTransitoryState(timer, actionLabel)

    /**
     * Maps each command to the state it would set. setHeatingLevel or setHeatingLevelForTrigger
     * store their first parameter's value as the target level, or an empty value when there are no
     * parameters. cancelHeatingLevel and off both store "off". Any other command adds nothing. For
     * example, setHeatingLevel with parameter "comfort" gives TargetHeatingLevelState "comfort".
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = commandList.filterCommands { commandName, parameters ->
        when (commandName) {
            "setHeatingLevel", "setHeatingLevelForTrigger" -> arrayOf(DeviceState("io:TargetHeatingLevelState", CommandParameter.Type.STRING, parameters?.getOrNull(0)?.value ?: ""))
            "cancelHeatingLevel", "off" -> arrayOf(DeviceState("io:TargetHeatingLevelState", CommandParameter.Type.STRING, "off"))
            else -> arrayOf()
        }
    }

    fun applySetHeatingLevel(heaterMode: AtlanticElectricalHeaterModeState, actionLabel: String?): String? {
        // The false flag selects the plain command. It is the only difference from
        // applySetHeatingLevelForTrigger, which passes true.
        val command = DeviceCommandUtils.getCommandForHeatingMode(heaterMode, false)

        return applyWithCommand(command, actionLabel)
    }

    fun applySetHeatingLevelForTrigger(heaterMode: AtlanticElectricalHeaterModeState, actionLabel: String?): String? {
        val command = DeviceCommandUtils.getCommandForHeatingMode(heaterMode, true)

        return applyWithCommand(command, actionLabel)
    }

    fun applyCancelHeatingLevel(heaterMode: AtlanticElectricalHeaterModeState, actionLabel: String?): String? {
        val command = DeviceCommandUtils.getCommandForCancelHeatingMode(heaterMode)

        return applyWithCommand(command, actionLabel)
    }

    fun applySetTimerForTransitoryState(timer: Long, actionLabel: String?): String? {
        val command = DeviceCommandUtils.getCommandForTimerForTransitoryState(timer)

        return applyWithCommand(command, actionLabel)
    }

    /**
     * A null state or a null value gives UNKNOWN. Otherwise the enum's own fromString decides.
     */
    fun getHeatingLevelFromState(state: DeviceState?): AtlanticElectricalHeaterModeState {
        val stateValue = state?.value

        return stateValue?.let { value -> AtlanticElectricalHeaterModeState.fromString(value) } ?: AtlanticElectricalHeaterModeState.UNKNOWN
    }

    fun getHeatingLevelFromAction(action: Action?): AtlanticElectricalHeaterModeState {
        // Reads the target level in the context of the given action, not just the device's current
        // state.
        val heatingLevel = "io:TargetHeatingLevelState".stateValueFrom(this, action)

        // Resolve through the companion getter if there is one, else by exact match of the enum's string form
        val getter = AtlanticElectricalHeaterModeState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        // companionObjectInstance uses Kotlin reflection. The IGetter<*> result is untyped, so the
        // whole expression is cast back to the enum. If there is no IGetter companion, or it
        // returns null, each constant's toString is compared case-sensitively, and UNKNOWN is the
        // last fallback.
        return (getter?.fromString(heatingLevel)
            ?: AtlanticElectricalHeaterModeState::class.java.enumConstants?.firstOrNull { it.toString().equals(heatingLevel, ignoreCase = false) }
            ?: AtlanticElectricalHeaterModeState.UNKNOWN) as AtlanticElectricalHeaterModeState
    }

    /**
     * Returns Float.MAX_VALUE as a not-found result in two cases: when this device's URL has no
     * fragment, or when no associated TemperatureSensor has a URL fragment that parses to an
     * integer equal to subSystem. This device's own fragment is only checked for presence and is
     * never compared. For example, a sensor URL ending in "#2" matches subSystem 2.
     */
    fun getAmbianceTemperature(subSystem: Int): Float {
        val deviceAppIntent = Uri.parse(deviceUrl)
        val subSystemIdScene = deviceAppIntent?.fragment

        subSystemIdScene?.let {
            val associatedDevices = getAssociatedDevice()

            val temperatureSensorMap = associatedDevices.filterIsInstance<TemperatureSensor>()

            temperatureSensorMap.firstOrNull {
                Uri.parse(it.deviceUrl)?.fragment?.toIntOrNull() == subSystem
            }?.let { device ->
                return device.getCurrentTemperature()
            }

            return Float.MAX_VALUE
        }

        return Float.MAX_VALUE
    }

    fun getCurrentTargetHeatingLevel(): AtlanticElectricalHeaterModeState {
        // Reads the device's current state, unlike getHeatingLevelFromAction, which uses an
        // action's context.
        val currentTargetHeatingLevel = "io:TargetHeatingLevelState".stateValue(this)

        // Resolve through the companion getter if there is one, else by exact match of the enum's string form
        val getter = AtlanticElectricalHeaterModeState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return (getter?.fromString(currentTargetHeatingLevel)
            ?: AtlanticElectricalHeaterModeState::class.java.enumConstants?.firstOrNull { it.toString().equals(currentTargetHeatingLevel, ignoreCase = false) }
            ?: AtlanticElectricalHeaterModeState.UNKNOWN) as AtlanticElectricalHeaterModeState
    }

    fun getCurrentWorkingRateState(): Float {
        val currentWorkingRateState = "io:CurrentWorkingRateState".stateValue(this)
        // -1f is the default handed to toSafeFloat for a value it cannot use.
        return currentWorkingRateState.toSafeFloat(-1f)
    }

    fun getPowerState(): String {
        // Returned as the raw string, with no enum mapping.
        return "io:PowerState".stateValue(this)
    }

    fun getRegulationMode(): AtlanticElectricalHeaterRegulationMode {
        // Resolved the same way as the heating level, against
        // AtlanticElectricalHeaterRegulationMode.
        val regulationMode = "core:RegulationModeState".stateValue(this)

        // Resolve through the companion getter if there is one, else by exact match of the enum's string form
        val getter = AtlanticElectricalHeaterRegulationMode::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return (getter?.fromString(regulationMode)
            ?: AtlanticElectricalHeaterRegulationMode::class.java.enumConstants?.firstOrNull { it.toString().equals(regulationMode, ignoreCase = false) }
            ?: AtlanticElectricalHeaterRegulationMode.UNKNOWN) as AtlanticElectricalHeaterRegulationMode
    }

    fun getTimerForTransitoryState(): Int {
        val timerForTransitoryState = "io:TimerForTransitoryStateState".stateValue(this)
        // Int.MAX_VALUE is the default handed to toSafeInt for a value it cannot use.
        return timerForTransitoryState.toSafeInt(Int.MAX_VALUE)
    }
}
