/*
 * Builds a light from a JSON object through OGPDevice and gives it color, color temperature,
 * cycle, dimming, on/off and toggle features by forwarding each member to the matching interface
 * default via super<Interface>. The apply methods return a String? built by those defaults, and
 * current values and bounds come from the getters. Four annotated methods turn command lists into
 * DeviceState lists. The class holds no state of its own and is open, so a subclass can override a
 * single forward.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.ColorFeature
import com.drarefen.epos.device.feature.ColorTemperatureFeature
import com.drarefen.epos.device.feature.CycleFeature
import com.drarefen.epos.device.feature.DimmingFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.ToggleFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Several of these interfaces are mixed in together, so each override names its interface
 * explicitly, which Kotlin requires whenever more than one supertype supplies a member.
 */
open class DynamicLight(jsonObject: JSONObject) : OGPDevice(jsonObject),
    ColorFeature,
    ColorTemperatureFeature,
    CycleFeature,
    DimmingFeature,
    OnOffFeature,
    ToggleFeature {

    override fun applyCycle(name: String?): String? {
        return super<CycleFeature>.applyCycle(name)
    }

    override fun applyOff(name: String?): String? {
        return super<OnOffFeature>.applyOff(name)
    }

    override fun applyOn(name: String?): String? {
        return super<OnOffFeature>.applyOn(name)
    }

    override fun applyOnOff(state: EPOSDevicesStates.OnOffState, name: String?): String? {
        return super<OnOffFeature>.applyOnOff(state, name)
    }

    /**
     * The color temperature is an Int passed unchanged, and any check against
     * getColorTemperatureLowerBound and getColorTemperatureUpperBound is left to the default
     * rather than done here.
     */
    override fun applySetColorTemperature(temperature: Int, name: String?): String? {
        return super<ColorTemperatureFeature>.applySetColorTemperature(temperature, name)
    }

    /**
     * applySetIntensity is overloaded: this Int form and the MemorizeLightIntensity form below
     * each reach the DimmingFeature overload with the same parameter type.
     */
    override fun applySetIntensity(intensity: Int, name: String?): String? {
        return super<DimmingFeature>.applySetIntensity(intensity, name)
    }

    override fun applySetIntensity(
        intensity: EPOSDevicesStates.MemorizeLightIntensity,
        name: String?
    ): String? {
        return super<DimmingFeature>.applySetIntensity(intensity, name)
    }

    /**
     * The rgb array is forwarded as the same reference without a length check, so the ColorFeature
     * default sees exactly what the caller passed.
     */
    override fun applySetRgb(rgb: IntArray, name: String?): String? {
        return super<ColorFeature>.applySetRgb(rgb, name)
    }

    override fun applyToggle(name: String?): String? {
        return super<ToggleFeature>.applyToggle(name)
    }

    /**
     * Method annotations are not inherited, so DeviceStateFromCommand is repeated on each of the
     * four overrides that convert command lists, this one included.
     */
    @DeviceStateFromCommand
    override fun getColorFeatureStateFromCommandList(commands: List<Command>): List<DeviceState> {
        return super<ColorFeature>.getColorFeatureStateFromCommandList(commands)
    }

    override fun getColorFromAction(action: Action): IntArray {
        return super<ColorFeature>.getColorFromAction(action)
    }

    /**
     * The state is nullable, and a null DeviceState reaches the ColorFeature default as is.
     */
    override fun getColorFromState(state: DeviceState?): IntArray {
        return super<ColorFeature>.getColorFromState(state)
    }

    @DeviceStateFromCommand
    override fun getColorTemperatureFeatureStateFromCommandList(commands: List<Command>): List<DeviceState> {
        return super<ColorTemperatureFeature>.getColorTemperatureFeatureStateFromCommandList(commands)
    }

    override fun getColorTemperatureFromAction(action: Action): Int {
        return super<ColorTemperatureFeature>.getColorTemperatureFromAction(action)
    }

    override fun getColorTemperatureFromState(state: DeviceState?): Int {
        return super<ColorTemperatureFeature>.getColorTemperatureFromState(state)
    }

    override fun getColorTemperatureLowerBound(): Int {
        return super<ColorTemperatureFeature>.getColorTemperatureLowerBound()
    }

    override fun getColorTemperatureUpperBound(): Int {
        return super<ColorTemperatureFeature>.getColorTemperatureUpperBound()
    }

    override fun getCurrentColor(): IntArray {
        return super<ColorFeature>.getCurrentColor()
    }

    override fun getCurrentColorTemperature(): Int {
        return super<ColorTemperatureFeature>.getCurrentColorTemperature()
    }

    override fun getCurrentIntensity(): Int {
        return super<DimmingFeature>.getCurrentIntensity()
    }

    override fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getCurrentOnOffState()
    }

    @DeviceStateFromCommand
    override fun getDimmingFeatureStateFromCommandList(commands: List<Command>): List<DeviceState> {
        return super<DimmingFeature>.getDimmingFeatureStateFromCommandList(commands)
    }

    override fun getIntensityFromAction(action: Action): Int {
        return super<DimmingFeature>.getIntensityFromAction(action)
    }

    /**
     * This on/off variant accepts a null list, while the color, color temperature and dimming
     * variants require a non-null one.
     */
    @DeviceStateFromCommand
    override fun getOnOffFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> {
        return super<OnOffFeature>.getOnOffFeatureStateFromCommandList(commands)
    }

    override fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getOnOffStateFromAction(action)
    }

    override fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getOnOffStateFromState(state)
    }

    override fun getSupportedIntensities(): List<Int> {
        return super<DimmingFeature>.getSupportedIntensities()
    }
}
