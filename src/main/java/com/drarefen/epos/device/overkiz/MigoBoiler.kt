/*
 * Wraps a boiler device parsed from JSON: read-only properties pull named core and vaillant states
 * from the device and convert them to floats, booleans or enum values. Each setter or refresh
 * comes as a pair, where a getCommandFor method builds a Command and the matching apply method
 * hands it, with a label, to applyWithCommand. getStateFromCommandList works the other way,
 * turning the set commands back into the DeviceState values they carry. The FromAction getters
 * read those same state names out of an Action.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.VaillantOperatingModeState
import com.drarefen.epos.device.EPOSDevicesStates.VaillantSystemMode
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * an Boiler instance of @see{ [Device] } class
 *
 */
class MigoBoiler(json: JSONObject) : Device(json) {
    val deviceSerialNumber: String
        get() = stateValue("core:DeviceSerialNumberState", this)

    /**
     * True only when the metering capability value equals the string available exactly; any other
     * value, in any letter case, gives false.
     */
    val isEmbeddingMeteringAvailable: Boolean
        get() = (stateValue(
            "core:EmbeddedMeteringCapabilityState",
            this
        )) == "available"

    /**
     * Reads through state and toFloat rather than stateValue, unlike the string-valued properties
     * around it.
     */
    val targetDhwTemperature: Float
        get() = state("core:TargetDHWTemperatureState", this).toFloat()

    val awayOperatingModeState: VaillantOperatingModeState
        get() = VaillantOperatingModeState.fromString(
            stateValue("vaillant:AwayOperatingModeState", this)
        )

    /**
     * Despite its name, this reads the hot water boost operating mode state key.
     */
    val hotWaterOperatingModeState: VaillantOperatingModeState
        get() = VaillantOperatingModeState.fromString(
            stateValue("vaillant:HotWaterBoostOperatingModeState", this)
        )

    val manualOperatingModeState: VaillantOperatingModeState
        get() = VaillantOperatingModeState.fromString(
            stateValue("vaillant:ManualOperatingModeState", this)
        )

    val scheduledOperatingModeState: VaillantOperatingModeState
        get() = VaillantOperatingModeState.fromString(
            stateValue("vaillant:ScheduledOperatingModeState", this)
        )

    val systemModeState: VaillantSystemMode
        get() = VaillantSystemMode.fromString(
            stateValue("vaillant:SystemModeState", this)
        )

    //getters from Action
    fun getTargetDhwTemperatureFromAction(action: Action): Float {
        // Reads the temperature from the action via stateFrom instead of from the device's own
        // states, using the same state name as targetDhwTemperature.
        return stateFrom("core:TargetDHWTemperatureState", this, action).toFloat()
    }

    fun getSystemModeFromAction(action: Action): VaillantSystemMode {
        return VaillantSystemMode.fromString(
            stateValueFrom("vaillant:SystemModeState", this, action)
        )
    }

    /** DEVICE COMMANDS  */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Only setTargetDHWTemperature and setSystemMode map to a state; any other command name
        // yields an empty array. The state value is the first parameter's value, or the matching
        // EPConstant fallback when the parameter list is null or empty. For example,
        // setTargetDHWTemperature with one parameter 55.0 gives core:TargetDHWTemperatureState of
        // type FLOAT with value 55.0.
        return commandList.filterCommands { cmdName, list ->
            val stateList = mutableListOf<DeviceState>()
            when (cmdName) {
                "setTargetDHWTemperature" -> {
                    stateList.add(
                        DeviceState(
                            "core:TargetDHWTemperatureState",
                            CommandParameter.Type.FLOAT
                        ).apply {
                            value = list?.getOrNull(0)?.value
                                ?: EPConstant.COMMON_FLOAT_OPERATION.value.toString()
                        })
                }
                "setSystemMode" -> {
                    stateList.add(
                        DeviceState(
                            "vaillant:SystemModeState",
                            CommandParameter.Type.STRING
                        ).apply {
                            value = list?.getOrNull(0)?.value ?: EPConstant.COMMON_STRING_OPERATION.value
                        })
                }
            }
            // The lambda must return an array, so the collected states are converted here.
            stateList.toTypedArray()
        }
    }

    fun getCommandForSetOperatingMode(mode: VaillantOperatingModeState): Command {
        return Command("setOperatingMode").apply {
            // The mode is sent as its toString text in a single STRING parameter; setOperatingMode
            // has no branch in getStateFromCommandList, so it adds no derived state.
            addParameter(CommandParameter(mode.toString(), CommandParameter.Type.STRING))
        }
    }

    fun applySetOperatingMode(mode: VaillantOperatingModeState, label: String?): String? {
        return applyWithCommand(getCommandForSetOperatingMode(mode), label)
    }

    fun getCommandForSetSystemMode(mode: VaillantSystemMode): Command {
        return Command("setSystemMode").apply {
            addParameter(CommandParameter(mode.toString(), CommandParameter.Type.STRING))
        }
    }

    fun applySetSystemMode(mode: VaillantSystemMode, label: String?): String? {
        return applyWithCommand(getCommandForSetSystemMode(mode), label)
    }

    fun getCommandForSetTargetDHWTemperature(targetTemperature: Float): Command {
        return Command("setTargetDHWTemperature").apply {
            // Float.toString formats the value, so 55f is sent as 55.0.
            addParameter(CommandParameter(targetTemperature.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun applySetTargetDHWTemperature(targetTemperature: Float, label: String?): String? {
        return applyWithCommand(getCommandForSetTargetDHWTemperature(targetTemperature), label)
    }


    /**
     * Refresh commands carry no parameters; each is sent by its apply method below through the
     * two-argument applyWithCommand.
     */
    fun getCommandForRefreshTargetDHWTemperature(): Command =
        Command("refreshTargetDHWTemperature")

    fun applyRefreshTargetDHWTemperature(label: String?): String? =
        applyWithCommand(
            getCommandForRefreshTargetDHWTemperature(),
            label
        )

    fun getCommandForRefreshSystemMode(): Command =
        Command("refreshSystemMode")

    fun applyRefreshSystemMode(label: String?): String? =
        applyWithCommand(getCommandForRefreshSystemMode(), label)

    fun getCommandForRefreshSerialNumber(): Command =
        Command("refreshSerialNumber")

    fun applyRefreshSerialNumber(label: String?): String? =
        applyWithCommand(getCommandForRefreshSerialNumber(), label)

    fun getCommandForRefreshOperatingMode(): Command =
        Command("refreshOperatingMode")

    fun applyRefreshOperatingMode(label: String?): String? =
        applyWithCommand(getCommandForRefreshOperatingMode(), label)

    fun getCommandForRefreshCapabilities(): Command =
        Command("refreshCapabilities");

    fun applyRefreshCapabilities(label: String?): String? =
        applyWithCommand(getCommandForRefreshCapabilities(), label)
}
