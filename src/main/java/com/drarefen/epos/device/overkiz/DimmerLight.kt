package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HueLampType
import com.drarefen.epos.device.EPOSDevicesStates.OccupancyActivationState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

/**
 * Class DEVICE : Defines a light control.
 */
open class DimmerLight(json : JSONObject) : Device(json) {

    //region Attributes
    val lampType: HueLampType
        get() = getLampType()

    /**
     * 0 when the state is missing and -1 when its value cannot be parsed, so callers must tell
     * both apart from a real level.
     */
    val currentIntensity : Int
        get() = getIntensityFromState("core:LightIntensityState".state(this))

    val currentOnOffState: OnOffState
        get() = getOnOffFromState("core:OnOffState".state(this))

    val lightState: OnOffState
        get() = getOnOffFromState("core:LightState".state(this))

    val occupancyActivationState: OccupancyActivationState
        get() = OccupancyActivationState.fromString("core:OccupancyActivationState".stateValue(this))

    /**
     * The value comes from the toInt extension applied to the raw state lookup.
     */
    val remainingTime : Int
        get() {
            val state = findStateWithName("core:RemainingTimeState")
            return state.toInt()
        }

    /**
     * The raw state value is handed to fromString as is, even when the state is missing.
     */
    val currentLightOnIntensity : LightOnIntensity
        get() {
            val value = "core:LightOnIntensityState".stateValue(this)
            return LightOnIntensity.fromString(value)
        }

    val currentStartUpCurrentLevel : StartupCurrentLevel
        get() {
            val value = "zigbee:StartUpCurrentLevelState".stateValue(this)
            return StartupCurrentLevel.fromString(value)
        }

    //endregion

    companion object {

        /**
         * @return the intensity read as a number, -1 if it can't be parsed, 0 without a state
         */
        @JvmStatic
        fun getIntensityFromState(state : DeviceState?) : Int {
            // A missing state gives 0, while a present but unparseable one gives -1.
            state?.let {
                val intensityS = it.value
                var intensity = -1
                try {
                    // The float parse runs first so a decimal value still yields a number: "42.7"
                    // gives 42 here. The integer parse below then throws, is caught, and leaves
                    // 42. "42" passes both parses and gives 42. Text such as "abc" fails the first
                    // parse and keeps -1.
                    intensity = intensityS.toFloat().toInt()
                    intensity = intensityS.toInt()
                } catch (ex : NumberFormatException) {
                    ex.printStackTrace()
                }
                return intensity
            }
            return 0
        }

        @JvmStatic
        fun getOnOffFromState(state : DeviceState?) : OnOffState {
            // Only "on", in any letter case, counts as ON. Every other value, including an empty
            // one, is OFF. UNKNOWN is kept for a missing state.
            return state?.let {
                if (it.value.equals("on", ignoreCase = true)) {
                    OnOffState.ON
                } else {
                    OnOffState.OFF
                }
            } ?: OnOffState.UNKNOWN
        }

        fun getSetOnIntensityCommand(onIntensity: LightOnIntensity) : Command {
            return Command("setOnIntensity",
                CommandParameter(onIntensity.value, onIntensity.commandParamType))
        }

        fun getSetStartUpCurrentLevelCommand(startUpIntensity: StartupCurrentLevel) : Command {
            return Command("setStartUpCurrentLevel",
                CommandParameter(startUpIntensity.value, startUpIntensity.commandParamType))
        }

    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Predicts the states a command list will produce. Command names not matched here
        // contribute no states.
        return commandList.filterCommands { name, list ->
            when(name) {
                "on" -> return@filterCommands arrayOf(DeviceStateCommandUtils.getLightIntensityState("100"), DeviceStateCommandUtils.getOnOffState(true))
                "off" -> return@filterCommands arrayOf(DeviceStateCommandUtils.getLightIntensityState("0"), DeviceStateCommandUtils.getOnOffState(false))
                "setIntensity" -> {
                    // The first parameter must be an integer string. When it is missing, the
                    // intensity state gets an empty value and on/off is derived from "0", so the
                    // light counts as off.
                    val intensityValue = list?.getOrNull(0)?.value
                    return@filterCommands arrayOf(DeviceStateCommandUtils.getLightIntensityState(intensityValue ?: ""), DeviceStateCommandUtils.getOnOffState((intensityValue ?: "0").toInt() > 0))
                }
                "setIntensityWithTimer" ->{
                    // Parameter 0 is the intensity and parameter 1 the duration. A missing
                    // duration becomes an empty timer state value.
                    val intensityValue = list?.getOrNull(0)?.value
                    val durationValue = list?.getOrNull(1)?.value ?: ""
                    return@filterCommands arrayOf(DeviceStateCommandUtils.getLightIntensityState(intensityValue ?: ""), DeviceStateCommandUtils.getSetIntensityWithTimerState(durationValue), DeviceStateCommandUtils.getOnOffState((intensityValue ?: "0").toInt() > 0))
                }
                "onWithTimer" -> {
                    // Here the only parameter is the duration. Intensity is assumed to be full,
                    // "100", as for plain "on".
                    val durationValue = list?.getOrNull(0)?.value ?: ""
                    return@filterCommands arrayOf(DeviceStateCommandUtils.getLightIntensityState("100"), DeviceStateCommandUtils.getSetIntensityWithTimerState(durationValue), DeviceStateCommandUtils.getOnOffState(true))
                }
            }

            return@filterCommands emptyArray()
        }
    }

    /**
     * @param action [Action]
     * @return int - intensity, -1 if the action has no intensity state
     */
    fun getIntensityFromAction(action: Action?): Int {
        // -1 means the action carries no intensity state. A present state follows
        // getIntensityFromState, so it can still give 0 or -1.
        return "core:LightIntensityState".stateFrom(this, action)?.let {
            getIntensityFromState(it)
        } ?: -1
    }

    /**
     * @param action [Action]
     * @return [OnOffState]
     */
    fun getOnOffStateFromAction(action: Action?): OnOffState {
        // UNKNOWN both when the action has no on/off state and when the state itself is missing.
        return "core:OnOffState".stateFrom(this, action)?.let {
            getOnOffFromState(it)
        } ?: OnOffState.UNKNOWN
    }

    fun getTimerForAction(action: Action?) : Int {
        // Reads the state named after the command, not a core: state name. Its value must be an
        // integer string; absence gives 0.
        return "setIntensityWithTimer".stateFrom(this, action)?.value?.toInt() ?: 0
    }

    /**
     * Applies the DimmerLight intensity, followed by a delayed refresh of the state
     *
     * @param intensity Int
     * @param timer Int : timer
     * @param label optional action label
     * @return String
     */
    open fun applySetIntensity(intensity: Int, timer: Int, label: String?): String? {
        // Appends one refresh DelayCommand bound to the YOKIS protocol, so the device state is
        // read again after the change.
        val commands = listOf(
            DelayCommand(
                DeviceCommandUtils.getCommandForRefreshState(),
                Protocol.YOKIS,
                "refresh",
                3
            )
        )
        return applySetIntensity(
            intensity = intensity,
            timer = timer,
            delayCommands = commands,
            label = label
        )
    }

    /**
     * Applies the DimmerLight intensity
     *
     * @param intensity Int
     * @param timer Int : timer
     * @param delayCommands [List] of [DelayCommand] : Additional DelayCommands
     * @param label optional action label
     * @return String
     */
    fun applySetIntensity(intensity: Int, timer: Int, delayCommands: List<DelayCommand>?, label: String?): String? {
        // The ZWAVE and YOKIS flags are passed so the helper can build the protocol-specific form
        // of the intensity command.
        val command = DeviceCommandUtils.getCommandForDimmerLightIntensity(
            intensity,
            timer,
            this.isProtocol(Protocol.ZWAVE),
            this.isProtocol(Protocol.YOKIS)
        )

        return applyWithCommand(command, label, false, delayCommands)
    }
    /**
     * Applies the DimmerLight [OnOffState], followed by a delayed refresh of the state
     *
     * @param state [OnOffState]
     * @param label optional action label
     * @return String
     */
    fun applySetOnOff(state: OnOffState, label: String?): String? {
        val commands = listOf(
            DelayCommand(
                DeviceCommandUtils.getCommandForRefreshState(),
                Protocol.YOKIS,
                "refresh",
                3
            )
        )

        return applySetOnOff(state, commands, label)
    }

    /**
     * Applies the DimmerLight [OnOffState]
     *
     * @param state [OnOffState]
     * @param delayCommands [List] of [DelayCommand] : Additional DelayCommands
     * @param label optional action label
     * @return String
     */
    fun applySetOnOff(state: OnOffState, delayCommands: List<DelayCommand>?, label: String?): String? {
        // Any state other than ON or OFF produces a null command. What is sent then is decided by
        // applyWithCommand.
        val command = when(state) {
            OnOffState.ON -> DeviceCommandUtils.getCommandForState(OnOffState.ON)
            OnOffState.OFF -> DeviceCommandUtils.getCommandForState(OnOffState.OFF)
            else -> null
        }

        return applyWithCommand(command, label, false, delayCommands)
    }

    /**
     * Applies the My command to a dimmerlight
     *
     * @param label optional action label
     * @return String
     */
    fun applyMy(label: String?) : String? {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false)
    }

    /**
     * @param position Int : Memorized position
     * @param label optional action label
     * @return String
     */
    open fun goToMemorizedPosition(position : Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(position), label, false)
    }

    /**
     * @param value Int : Custom value to apply to Memorized position 1
     * @param label optional action label
     * @return String
     */
    fun applySetMemorizedPosition(value : Int, label: String?) : String? {
        // Always writes memorized position 1. Use the three-argument overload for another slot.
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(1, value), label, false)
    }

    /**
     * @param position Int : Memorized position between 1 and 3
     * @return Int
     */
    fun getMemorizedPosition(position: Int) : Int {
        val value: String? = when (position) {
            1 -> "core:Memorized1PositionState".stateValue(this)
            2 -> "core:Memorized2PositionState".stateValue(this)
            3 -> "core:Memorized3PositionState".stateValue(this)
            else -> null
        }

        // -1 for a slot outside 1..3, a missing state, or a value that is not an integer.
        return value?.toIntOrNull() ?: -1
    }

    /**
     * @param position Int : Memorized position between 1 and 3
     * @return String
     */
    fun getMemorizedPositionName(position: Int) : String? {
        // null both for a slot outside 1..3 and for a slot whose name state is missing.
        if(position !in 1..3) return null

        val value: String? = when (position) {
            1 -> "core:Memorized1PositionNameState".stateValue(this)
            2 -> "core:Memorized2PositionNameState".stateValue(this)
            3 -> "core:Memorized3PositionNameState".stateValue(this)
            else -> null
        }

        return value
    }

    /**
     * @param position Int : Memorized position
     * @param value Int : Custom value to apply to Memorized position
     * @param label optional action label
     * @return String
     */
    fun applySetMemorizedPosition(position: Int, value : Int, label: String?) : String? {
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position, value), label, false)
    }

    /**
     * @param state [OnOffState]
     * @param label optional action label
     * @return String
     */
    fun applySetOnOffLight(state: OnOffState, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForOnOffLight(state), label, false)
    }

    /**
     * @param label optional action label
     * @return String
     */
    fun applyRefreshRemainingTime(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshRemainingtime(), label, false)
    }

    /**
     * @param label optional action label
     * @return String
     */
    fun applyRefreshIntensity(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshIntensity(), label, false)
    }

    /**
     * @param intensity Int : Level
     * @param label optional action label
     * @return String
     */
    fun applySetIntensity(intensity: Int, label: String?): String? {
        // Uses the I2G intensity command with no timer, no protocol flags and no delayed refresh,
        // unlike the timer overloads above.
        return applyWithCommand(DeviceCommandUtils.getCommandForI2GLightIntensity(intensity), label, false)
    }

    /**
     * @param intensity [LightOnIntensity] : Intensity
     * @param actionLabel optional action label
     * @return String
     */
    fun applySetOnIntensity(intensity: LightOnIntensity, actionLabel: String?): String? {
        return applyWithCommand(getSetOnIntensityCommand(intensity), actionLabel, false)
    }

    /**
     * @param startUpIntensity [StartupCurrentLevel] : Intensity
     * @param actionLabel optional action label
     * @return String
     */
    fun applySetStartUpCurrentLevel(startUpIntensity: StartupCurrentLevel, actionLabel: String?): String? {
        return applyWithCommand(getSetStartUpCurrentLevelCommand(startUpIntensity), actionLabel, false)
    }

}
