/*
 * Models a dimmable light with hue, saturation and colour temperature controls.
 * getStateFromCommandList predicts the device states that a list of commands would produce. The
 * apply methods build commands with DeviceCommandUtils and send them through applyWithCommand. The
 * FromAction getters read values back from an action's states, and the current properties read
 * them from the device's own states. All of these share the static parsers in the companion
 * object, so a change to a parser affects both the action and the current readings.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.ColorModeState
import com.drarefen.epos.device.EPOSDevicesStates.HueLampType
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

open class DimmerHueSaturationLight(json: JSONObject) : Device(json) {

    /**
     * Each command name maps to the states it implies, and any name not listed yields no states.
     * "onWithTimer" takes its timer from parameter 0 and forces intensity to "100" and the light
     * on. "setColorTemperature" stores parameter 0 and switches the colour mode to TEMPERATURE. A
     * missing parameter falls back to empty text.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                "on" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("100"),
                    DeviceStateCommandUtils.getOnOffState(true)
                )
                "off" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("0"),
                    DeviceStateCommandUtils.getOnOffState(false)
                )
                "setIntensityWithTimer" -> {
                    // Parameter 0 is the intensity and parameter 1 the timer. The on/off state is
                    // derived from the intensity: "40" gives on and "0" gives off. A missing
                    // intensity defaults to "0", so the light counts as off. The intensity must
                    // parse as an Int here.
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(commandParameters?.getOrNull(0)?.value
                            ?: ""),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(commandParameters?.getOrNull(1)?.value
                            ?: ""),
                        DeviceStateCommandUtils.getOnOffState((commandParameters?.getOrNull(0)?.value
                                ?: "0").toInt() > 0)
                    )
                }
                "setHSB" -> {
                    // Parameters are read in the order hue, saturation, brightness. The colour
                    // mode is always set to HUE_AND_SATURATION. No on/off state is produced, so
                    // the on/off flag keeps whatever value it had.
                    arrayOf(
                        DeviceState(
                            "core:ColorHueState",
                            CommandParameter.Type.STRING,
                            commandParameters?.getOrNull(0)?.value ?: ""
                        ),
                        DeviceState(
                            "core:ColorSaturationState",
                            CommandParameter.Type.STRING,
                            commandParameters?.getOrNull(1)?.value ?: ""
                        ),
                        DeviceStateCommandUtils.getLightIntensityState(commandParameters?.getOrNull(2)?.value
                            ?: ""),
                        DeviceState("core:ColorModeState",
                                CommandParameter.Type.STRING,
                                EPOSDevicesStates.ColorModeState.HUE_AND_SATURATION.toString())
                    )
                }
                "setHueAndSaturation" -> {
                    // This is the same as setHSB but without the brightness parameter, so the
                    // intensity state is left unchanged.
                    arrayOf(
                        DeviceState(
                            "core:ColorHueState",
                            CommandParameter.Type.STRING,
                            commandParameters?.getOrNull(0)?.value ?: ""
                        ),
                        DeviceState(
                            "core:ColorSaturationState",
                            CommandParameter.Type.STRING,
                            commandParameters?.getOrNull(1)?.value ?: ""
                        ),
                        DeviceState("core:ColorModeState",
                                CommandParameter.Type.STRING,
                                EPOSDevicesStates.ColorModeState.HUE_AND_SATURATION.toString())
                    )
                }
                "onWithTimer" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("100"),
                    DeviceStateCommandUtils.getSetIntensityWithTimerState(commandParameters?.getOrNull(0)?.value
                        ?: ""),
                    DeviceStateCommandUtils.getOnOffState(true)
                )
                "setColorTemperature" -> arrayOf(
                    DeviceState("core:ColorTemperatureState",
                        CommandParameter.Type.STRING,
                        commandParameters?.getOrNull(0)?.value ?: ""),
                    DeviceState("core:ColorModeState",
                        CommandParameter.Type.STRING,
                        EPOSDevicesStates.ColorModeState.TEMPERATURE.toString())
                )
                else -> emptyArray()
            }
        }
    }

    /**
     * A brightness of 0 sends the off command instead of HSB values. For example, hue 120,
     * saturation 50 and brightness 0 only turns the light off, and the hue and timer are dropped.
     */
    fun applySetHueSaturationBrightnessIntensity(hue: Int, saturation: Int, brightness: Int, timer: Int, label: String?): String? {
        if (brightness == 0) {
            return applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        }
        return applyWithCommand(DeviceCommandUtils.getCommandsForHueSaturationLight(hue, saturation, brightness, timer), label, false)
    }

    fun applySetHueAndSaturation(hue: Int,
                                 saturation: Int,
                                 label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandsForHueAndSaturation(hue, saturation), label, false)
    }

    fun applySetIntensity(intensity: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensity(intensity), label, false)
    }

    fun applySetInstensityWithTimer(intensity: Int,
                                    timer: Int,
                                    intensity_after_timer: Int,
                                    label: String?): String? {
        // The intensity, the timer and the intensity to reach once the timer ends go into a single
        // command.
        return applyWithCommand(DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity,
                timer,
                intensity_after_timer), label, false)
    }

    /**
     * Only ON and OFF send a command. Any other value, such as UNKNOWN, returns null and nothing
     * is sent.
     */
    fun applySetOnOff(state: OnOffState,
                      label: String?): String? {
        return when (state) {
            OnOffState.ON -> applyWithCommand(DeviceCommandUtils.getCommandForState(OnOffState.ON), label, false)
            OnOffState.OFF -> applyWithCommand(DeviceCommandUtils.getCommandForState(OnOffState.OFF), label, false)
            else -> null
        }
    }

    fun applySetColorTemperature(temperature: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForLightTemperature(temperature), label, false)
    }

    /**
     * Returns -1 when the action carries no hue state. Intensity parsing and hue parsing both go
     * through getExactDeviceStateValue, so the result is the same either way.
     */
    fun getHueFromAction(action: Action?): Int {
        return stateFrom("core:ColorHueState", this, action)?.let { getIntensityFromState(it) } ?: -1
    }

    // The first on/off or intensity state of the action decides: "off" gives 0, an intensity gives its value
    fun getIntensityFromAction(action: Action?): Int {
        // The order of the action's states matters. If the first match is an on/off state with
        // value "on", the result is -1 even when an intensity state follows. The "off" check here
        // is case-sensitive.
        val state = getStateFromAction(action).firstOrNull {
            it.name == "core:OnOffState" || it.name == "core:LightIntensityState"
        }
        return when {
            state == null -> -1
            state.name == "core:OnOffState" && state.value == "off" -> 0
            state.name == "core:LightIntensityState" -> getIntensityFromState(state)
            else -> -1
        }
    }

    /**
     * Returns -1 when the action has no saturation state.
     */
    fun getSaturationFromAction(action: Action?): Int {
        return stateFrom("core:ColorSaturationState", this, action)?.let { getIntensityFromState(it) } ?: -1
    }

    /**
     * Looks up the state named "setIntensityWithTimer" and returns 0, not -1, when it is absent.
     */
    fun getTimerForAction(action: Action?): Int {
        return stateFrom("setIntensityWithTimer", this, action)?.let { getTimerFromState(it) } ?: 0
    }

    /**
     * Parsing goes through DimmerHueSatOrCTLight's parser. A missing state gives -1.
     */
    fun getTemperatureFromAction(action: Action?): Int {
        return stateFrom("core:ColorTemperatureState", this, action)
            ?.let { DimmerHueSatOrCTLight.getTemperatureFromState(it) } ?: -1
    }

    /**
     * The raw colour-mode text is passed to ColorModeState.fromString, which decides how unknown
     * or missing text is handled.
     */
    fun getColorModeFromAction(action: Action?): ColorModeState {
        return ColorModeState.fromString(stateValueFrom("core:ColorModeState", this, action))
    }

    /**
     * UNKNOWN is returned only when the action has no on/off state. Any value other than "on"
     * parses as OFF.
     */
    fun getOnOffStateFromAction(action: Action?): OnOffState {
        return stateFrom("core:OnOffState", this, action)?.let { getOnOffFromState(it) } ?: OnOffState.UNKNOWN
    }

    /**
     * An on/off value of "off", in any letter case, reports 0 even if a non-zero intensity is
     * still stored. Otherwise the stored intensity state is parsed.
     */
    val currentIntensity: Int
        get() {
            return when {
                "off".equals(state("core:OnOffState", this)?.value, ignoreCase = true) -> 0
                else -> getIntensityFromState(state("core:LightIntensityState", this))
            }
        }

    val currentOnOffState: OnOffState
        get() {
            // A missing on/off state reads as OFF, because getOnOffFromState never returns
            // UNKNOWN.
            return getOnOffFromState(state("core:OnOffState", this))
        }

    val currentHue: Int get() {
        return getHueFromState(state("core:ColorHueState", this))
    }

    /**
     * Parses through getHueFromState, which delegates to getExactDeviceStateValue just as
     * getSaturationFromState does, so the value matches.
     */
    val currentSaturation: Int get() {
        return getHueFromState(state("core:ColorSaturationState", this))
    }

    /**
     * Returns -1 when the device has no colour-temperature state.
     */
    val currentTemperature: Int get() {
        return getTemperatureFromState(state("core:ColorTemperatureState", this))
    }

    val currentColorMode: ColorModeState  get() {
        return ColorModeState.fromString(stateValue("core:ColorModeState", this))
    }

    /**
     * Delegates to the getLampType extension on this device.
     */
    val lampType: HueLampType get() {
        return getLampType()
    }

    companion object {
        val TAG: Class<DimmerLight> = DimmerLight::class.java

        @JvmStatic
        fun getTimerFromState(state: DeviceState?): Int {
            if (state == null) {
                return 0
            }
            return if (state.name.equals("setIntensityWithTimer", ignoreCase = true)) state.value.toInt() else 0
        }

        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): OnOffState {
            // Only "on", in any letter case, gives ON. A null state, a null value or any other
            // text gives OFF.
            return if (state?.value?.equals("on", ignoreCase = true) == true)
                OnOffState.ON else
                OnOffState.OFF
        }

        @JvmStatic
        fun getHueFromState(state: DeviceState?): Int {
            // The hue, intensity and saturation parsers all delegate to the same call, so they
            // differ only by name.
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getSaturationFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getTemperatureFromState(state: DeviceState?): Int {
            // A null state short-circuits to -1 before delegating, which keeps -1 as the marker
            // for a missing temperature.
            return if (state == null) -1 else DeviceStateUtils.getExactDeviceStateValue(state)
        }
    }
}
