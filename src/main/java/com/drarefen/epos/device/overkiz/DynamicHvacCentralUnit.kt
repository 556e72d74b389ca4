/*
 * Builds an HVAC device from a JSON object through OGPDevice and gives it temperature control,
 * mode, temperature measurement, on/off and fan features by forwarding every member to the
 * matching feature interface's default body. No state or logic lives in this class. Reads such as
 * the current mode or target bounds, and apply calls that return a String?, all run in the
 * interface defaults. The class is open, so a subclass can replace any single forward.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.FanControlFeature
import com.drarefen.epos.device.feature.FanControlFeature.FanSpeed
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.ModeControlFeature.OGPMode
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Kotlin needs an explicit override with a super<Interface> qualifier when two supertypes supply
 * the same member. The qualifier chosen in each body below decides which default runs, so swapping
 * it would quietly change behaviour.
 */
open class DynamicHvacCentralUnit(jsonObject: JSONObject) : OGPDevice(jsonObject),
    TemperatureControlFeature,
    ModeControlFeature,
    TemperatureMeasurementFeature,
    OnOffFeature,
    FanControlFeature {

    /**
     * getSupportedTargetTemperatures and getCurrentAvailableTargetTemperatures forward to
     * different defaults, and nothing here keeps their two lists consistent.
     */
    override fun getSupportedTargetTemperatures(): List<Float> {
        return super<TemperatureControlFeature>.getSupportedTargetTemperatures()
    }

    override fun getTargetTemperatureFromAction(action: Action): Float {
        return super<TemperatureControlFeature>.getTargetTemperatureFromAction(action)
    }

    /**
     * The state parameter is nullable and passed on as is, so handling of a missing DeviceState is
     * left to the TemperatureControlFeature default.
     */
    override fun getTargetTemperatureFromState(state: DeviceState?): Float {
        return super<TemperatureControlFeature>.getTargetTemperatureFromState(state)
    }

    /**
     * Method annotations are not inherited by overrides, so the DeviceStateFromCommand marker must
     * sit on this override for reflection over this class's methods to find it; the same holds for
     * the other three marked methods.
     */
    @DeviceStateFromCommand
    override fun getTemperatureControlFeatureStateFromCommandList(commands: MutableList<Command>?): List<DeviceState> {
        // Unlike the fan variant, this one accepts a null, mutable command list and hands it over
        // unchanged.
        return super<TemperatureControlFeature>.getTemperatureControlFeatureStateFromCommandList(commands)
    }

    /**
     * The three on/off apply calls return whatever String? the OnOffFeature default builds, and a
     * null name is forwarded rather than replaced.
     */
    override fun applyOff(name: String?): String? {
        return super<OnOffFeature>.applyOff(name)
    }

    override fun applyOn(name: String?): String? {
        return super<OnOffFeature>.applyOn(name)
    }

    override fun applyOnOff(
        state: EPOSDevicesStates.OnOffState,
        name: String?
    ): String? {
        return super<OnOffFeature>.applyOnOff(state, name)
    }

    override fun applySetFanSpeed(
        speed: FanSpeed,
        name: String?
    ): String? {
        return super<FanControlFeature>.applySetFanSpeed(speed, name)
    }

    override fun applySetMode(mode: OGPMode, name: String?): String? {
        return super<ModeControlFeature>.applySetMode(mode, name)
    }

    override fun applySetTargetTemperature(
        temperature: Float,
        name: String?
    ): String? {
        return super<TemperatureControlFeature>.applySetTargetTemperature(temperature, name)
    }

    override fun getCurrentAvailableModesState(): List<OGPMode> {
        return super<ModeControlFeature>.getCurrentAvailableModesState()
    }

    override fun getCurrentAvailableTargetTemperatures(): List<Float> {
        return super<TemperatureControlFeature>.getCurrentAvailableTargetTemperatures()
    }

    override fun getCurrentFanSpeedState(): FanSpeed {
        return super<FanControlFeature>.getCurrentFanSpeedState()
    }

    override fun getCurrentModeState(): OGPMode {
        return super<ModeControlFeature>.getCurrentModeState()
    }

    override fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getCurrentOnOffState()
    }

    override fun getCurrentRecommendedTargetTemperature(): Float {
        return super<TemperatureControlFeature>.getCurrentRecommendedTargetTemperature()
    }

    override fun getCurrentTargetTemperature(): Float {
        return super<TemperatureControlFeature>.getCurrentTargetTemperature()
    }

    override fun getCurrentTargetTemperatureCurrentLowerBound(): Float {
        return super<TemperatureControlFeature>.getCurrentTargetTemperatureCurrentLowerBound()
    }

    override fun getCurrentTargetTemperatureCurrentUpperBound(): Float {
        return super<TemperatureControlFeature>.getCurrentTargetTemperatureCurrentUpperBound()
    }

    override fun getCurrentTargetTemperatureLowerBound(): Float {
        return super<TemperatureControlFeature>.getCurrentTargetTemperatureLowerBound()
    }

    override fun getCurrentTargetTemperatureReached(): Boolean {
        return super<TemperatureControlFeature>.getCurrentTargetTemperatureReached()
    }

    override fun getCurrentTargetTemperatureUpperBound(): Float {
        return super<TemperatureControlFeature>.getCurrentTargetTemperatureUpperBound()
    }

    override fun getCurrentTemperature(): Float {
        return super<TemperatureMeasurementFeature>.getCurrentTemperature()
    }

    override fun getCurrentTemperatureLowerBound(): Float {
        return super<TemperatureMeasurementFeature>.getCurrentTemperatureLowerBound()
    }

    override fun getCurrentTemperatureUpperBound(): Float {
        return super<TemperatureMeasurementFeature>.getCurrentTemperatureUpperBound()
    }

    @DeviceStateFromCommand
    override fun getFanControlFeatureStateFromCommandList(commands: List<Command>): List<DeviceState> {
        // commands is non-null here, so a Java caller passing null is rejected on entry before
        // this forward runs.
        return super<FanControlFeature>.getFanControlFeatureStateFromCommandList(commands)
    }

    /**
     * The FanControlFeature default reads the fan speed the action sets.
     */
    override fun getFanSpeedStateFromAction(action: Action, ogpDevice: Device): FanControlFeature.FanSpeed {
        return super<FanControlFeature>.getFanSpeedStateFromAction(action, ogpDevice)
    }

    @DeviceStateFromCommand
    override fun getModeControlFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> {
        return super<ModeControlFeature>.getModeControlFeatureStateFromCommandList(commands)
    }

    /**
     * The Device argument is passed through untouched, so the default reads the action against
     * whatever device the caller supplies, not necessarily this one.
     */
    override fun getModeStateFromAction(action: Action, ogpDevice: Device): ModeControlFeature.OGPMode {
        return super<ModeControlFeature>.getModeStateFromAction(action, ogpDevice)
    }

    @DeviceStateFromCommand
    override fun getOnOffFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> {
        return super<OnOffFeature>.getOnOffFeatureStateFromCommandList(commands)
    }

    /**
     * getOnOffStateFromAction reads an Action while getOnOffStateFromState reads a possibly null
     * DeviceState; both forward to OnOffFeature.
     */
    override fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getOnOffStateFromAction(action)
    }

    override fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getOnOffStateFromState(state)
    }

    /**
     * Supported fan speeds and modes are whatever lists the feature defaults return, and this
     * class adds no entries or filtering.
     */
    override fun getSupportedFanSpeeds(): List<FanSpeed> {
        return super<FanControlFeature>.getSupportedFanSpeeds()
    }

    override fun getSupportedModes(): List<OGPMode> {
        return super<ModeControlFeature>.getSupportedModes()
    }
}
