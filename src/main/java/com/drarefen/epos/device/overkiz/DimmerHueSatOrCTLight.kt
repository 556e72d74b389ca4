/*
 * Models a Hue-style light that runs either in hue/saturation mode or in colour-temperature mode,
 * built from device JSON. Getters read hue, saturation, intensity, temperature, mode and on/off
 * from the device's current states. The FromAction methods read the same values from a pending
 * action, each with its own sentinel when the state is absent. The setters build commands through
 * DeviceCommandUtils and send them. getStateFromCommandList maps each supported command to the
 * states it should produce, and the companion parsers turn those states into ints or enums.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HueColorState
import com.drarefen.epos.device.EPOSDevicesStates.HueLampType
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

import org.json.JSONObject

open class DimmerHueSatOrCTLight(json: JSONObject) : Device(json) {

    val currentHue: Int
        get() = getHueFromState(state("core:ColorHueState", this))

    /**
     * Any value other than "on" reads as OFF; UNKNOWN comes only from a missing state.
     */
    val currentOnOffState: OnOffState
        get() = getOnOffFromState(state("core:OnOffState", this))

    /**
     * Open, so subclasses can give their own lamp type instead of getLampType().
     */
    open val lampType: HueLampType
        get() = getLampType()

    /**
     * An "off" OnOffState (any case) wins over the stored intensity. With intensity 80 and on/off
     * "OFF" this returns 0; with no on/off state it returns the intensity state's value.
     */
    val currentIntensity: Int
        get() {
            val onOffState = state("core:OnOffState", this)
            return if (onOffState != null && "off".equals(onOffState.value, ignoreCase = true))
                0
            else
                getIntensityFromState(state("core:LightIntensityState", this))
        }

    /**
     * Only the values "hs" and "ct" map to a known mode; anything else gives UNKNOWN.
     */
    val currentMode: HueColorState
        get() = getModeFromState(state("hue:HueColorModeState", this))

    /**
     * Reads saturation through getHueFromState, which calls the same exact-value helper as
     * getSaturationFromState.
     */
    val currentSaturation: Int
        get() = getHueFromState(state("core:ColorSaturationState", this))

    val currentTemperature: Int
        get() = getTemperatureFromState(state("core:ColorTemperatureState", this))

    /**
     * -1 means the action carries no hue state.
     */
    fun getHueFromAction(action: Action) =
        stateFrom("core:ColorHueState", this, action)?.let {
            getHueFromState(it)
        } ?: -1

    /**
     * Uses the first state named OnOffState or LightIntensityState. An exact, case-sensitive "off"
     * gives 0 and an intensity state gives its value. An OnOffState with any other value, or no
     * match at all, falls through to -1.
     */
    fun getIntensityFromAction(action: Action?): Int {
        getStateFromAction(action).firstOrNull { it.name == "core:OnOffState" || it.name == "core:LightIntensityState" }
            ?.let { foundState ->
                if (foundState.name == "core:OnOffState" && foundState.value == "off") return 0
                if (foundState.name == "core:LightIntensityState") return getIntensityFromState(foundState)
            }
        return -1
    }

    /**
     * UNKNOWN, not -1, is the fallback because the mode is an enum.
     */
    fun getModeFromAction(action: Action?) =
        stateFrom("hue:HueColorModeState", this, action)?.let {
            getModeFromState(it)
        } ?: HueColorState.UNKNOWN

    fun getSaturationFromAction(action: Action?) =
        stateFrom("core:ColorSaturationState", this, action)?.let {
            getSaturationFromState(it)
        } ?: -1

    fun getTemperatureFromAction(action: Action?) =
        stateFrom("core:ColorTemperatureState", this, action)?.let {
            getTemperatureFromState(it)
        } ?: -1

    /**
     * Looks up the state named after the setIntensityWithTimer command. It yields 0 rather than -1
     * when absent, so "no timer" and "timer of 0" read the same.
     */
    fun getTimerForAction(action: Action?) =
        stateFrom("setIntensityWithTimer", this, action)?.let {
            getTimerFromState(it)
        } ?: 0

    /**
     * UNKNOWN when the action holds no OnOffState.
     */
    fun getOnOffStateFromAction(action: Action) =
        stateFrom("core:OnOffState", this, action)?.let {
            getOnOffFromState(it)
        } ?: OnOffState.UNKNOWN

    // region setters

    fun setHueSaturationBrightnessIntensity(hue: Int, saturation: Int, brightness: Int, timer: Int,
                                            label: String?) =
        if (brightness == 0) applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        else applyWithCommand(DeviceCommandUtils.getCommandsForHueSaturationLight(hue, saturation, brightness, timer), label, false)

    fun setIntensity(intensity: Int, label: String?) =
        applyWithCommand(DeviceCommandUtils.getCommandForIntensity(intensity), label, false)

    /**
     * An intensity of 0 sends the plain off command and ignores temperature and timer. Open, so
     * subclasses can change how the command is built.
     */
    open fun setTemperatureColorAndIntensity(temperature: Int, intensity: Int, timer: Int,
                                             label: String?) =
        if (intensity == 0) applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        else applyWithCommand(DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(temperature, intensity, timer), label, false)

    /**
     * Sends intensity, timer and the intensity to use after the timer as a single command.
     */
    fun setInstensityWithTimer(intensity: Int, timer: Int, intensity_after_timer: Int, label: String?) =
      applyWithCommand(DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, intensity_after_timer), label, false)

    /**
     * UNKNOWN sends nothing and returns null; ON and OFF return whatever applyWithCommand returns.
     */
    fun setOnOff(state: OnOffState, label: String?): String? {
        return when (state) {
            OnOffState.ON -> applyWithCommand(DeviceCommandUtils.getCommandForState(OnOffState.ON), label, false)
            OnOffState.OFF -> applyWithCommand(DeviceCommandUtils.getCommandForState(OnOffState.OFF), label, false)
            else -> null
        }
    }

    // endregion

    // region tools

    override fun getStateFromCommandList(commandList: List<Command>) =
        commandList.filterCommands { commandName, params ->
            when (commandName) {
                "setIntensityWithTimer" -> {
                    // A missing first parameter leaves the intensity state empty.
                    val intensity = params?.getOrNull(0)?.value ?: ""
                    val timer = params?.getOrNull(1)?.value ?: ""
                    // On/off comes from the same first parameter as intensity but defaults to "0".
                    // Intensity "40" gives on; "0" or a missing value gives off.
                    val onOff = params?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceStateCommandUtils.getLightIntensityState(intensity),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(timer),
                        DeviceStateCommandUtils.getOnOffState(onOff.toInt() > 0))
                }
                "setCTB" -> {
                    // setCTB parameters are temperature first, then intensity.
                    val temperature = params?.getOrNull(0)?.value ?: ""
                    val intensity = params?.getOrNull(1)?.value ?: ""
                    // On/off follows the intensity parameter: setCTB(300, 0) gives intensity "0"
                    // and off, while setCTB(300, 50) gives on. The mode is forced to "ct".
                    val onOff = params?.getOrNull(1)?.value ?: "0"
                    arrayOf(DeviceState("core:ColorTemperatureState", CommandParameter.Type.STRING, temperature),
                        DeviceStateCommandUtils.getLightIntensityState(intensity),
                        DeviceState("hue:HueColorModeState", CommandParameter.Type.STRING, "ct"),
                        DeviceStateCommandUtils.getOnOffState(onOff.toInt() > 0))
                }
                "setHSB" -> {
                    // setHSB parameters are hue, saturation, then level. The mode is forced to
                    // "hs", and no on/off state is produced.
                    val hue = params?.getOrNull(0)?.value ?: ""
                    val saturation = params?.getOrNull(1)?.value ?: ""
                    val level = params?.getOrNull(2)?.value ?: ""
                    arrayOf(DeviceState("core:ColorHueState", CommandParameter.Type.STRING, hue),
                        DeviceState("core:ColorSaturationState", CommandParameter.Type.STRING, saturation),
                        DeviceStateCommandUtils.getLightIntensityState(level),
                        DeviceState("hue:HueColorModeState", CommandParameter.Type.STRING, "hs"))
                }
                "on" -> arrayOf(DeviceStateCommandUtils.getLightIntensityState("100"),
                    DeviceStateCommandUtils.getOnOffState(true))
                "off" -> arrayOf(DeviceStateCommandUtils.getLightIntensityState("0"),
                    DeviceStateCommandUtils.getOnOffState(false))
                "setColorTemperature" -> {
                    // Changes only the temperature; mode, intensity and on/off are left as they
                    // were.
                    val temperature = params?.getOrNull(0)?.value ?: ""
                    arrayOf(DeviceState("core:ColorTemperatureState", CommandParameter.Type.STRING, temperature))
                }
                "onWithTimer" -> {
                    // The first parameter is the timer; intensity is fixed at 100 and the light is
                    // set on.
                    val timer = params?.getOrNull(0)?.value ?: ""
                    arrayOf(DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getOnOffState(true),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(timer))
                }
                "setIntensity" -> {
                    // Produces only an intensity state, with no on/off state even for 0.
                    val intensity = params?.getOrNull(0)?.value ?: ""
                    arrayOf(DeviceStateCommandUtils.getLightIntensityState(intensity))
                }
                else -> emptyArray()
            }
        }

    // endregion

    companion object {

        /**
         * Only a state whose name matches setIntensityWithTimer (any case) has its value parsed as
         * the timer. Any other state, or null, gives 0.
         */
        @JvmStatic
        fun getTimerFromState(state: DeviceState?) =
            state?.let {
                if (it.name.equals("setIntensityWithTimer", ignoreCase = true))
                    it.value.toInt()
                else
                    0
            } ?: 0

        @JvmStatic
        fun getHueFromState(state: DeviceState?) = DeviceStateUtils.getExactDeviceStateValue(state)

        @JvmStatic
        fun getOnOffFromState(state: DeviceState?) =
            state?.let {
                if (it.value.equals("on", ignoreCase = true)) OnOffState.ON
                else OnOffState.OFF
            } ?: OnOffState.UNKNOWN

        @JvmStatic
        fun getIntensityFromState(state: DeviceState?) = DeviceStateUtils.getExactDeviceStateValue(state)

        /**
         * Mode matching ignores case, so "HS" and "hs" both give HS.
         */
        @JvmStatic
        fun getModeFromState(foundState: DeviceState?) =
            foundState?.let {
                if (it.value.equals("hs", ignoreCase = true)) HueColorState.HS
                else if (it.value.equals("ct", ignoreCase = true)) HueColorState.CT
                else HueColorState.UNKNOWN
            } ?: HueColorState.UNKNOWN

        /**
         * Takes a non-null state, unlike the other parsers, so getSaturationFromAction can only
         * pass a found state.
         */
        @JvmStatic
        fun getSaturationFromState(state: DeviceState) = DeviceStateUtils.getExactDeviceStateValue(state)

        /**
         * A null state gives -1 here without calling the helper.
         */
        @JvmStatic
        fun getTemperatureFromState(state: DeviceState?) =
            state?.let { DeviceStateUtils.getExactDeviceStateValue(it) } ?: -1
    }
}
