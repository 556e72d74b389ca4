/*
 * Builds a thermostat device from JSON on OGPDevice, combining battery, on/off, temperature
 * control, temperature measurement and mode control features. Three command-to-state methods are
 * re-declared only to add the @DeviceStateFromCommand marker, and each forwards via super<Feature>
 * to the interface default. BatteryFeature and TemperatureMeasurementFeature are inherited with
 * nothing re-declared.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.BatteryFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DynamicThermostat(jsonObject: JSONObject) : OGPDevice(jsonObject), BatteryFeature,
    OnOffFeature,
    TemperatureControlFeature,
    TemperatureMeasurementFeature,
    ModeControlFeature {

    @DeviceStateFromCommand
    override fun getModeControlFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> =
        super<ModeControlFeature>.getModeControlFeatureStateFromCommandList(commands)

    @DeviceStateFromCommand
    override fun getOnOffFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> =
        super<OnOffFeature>.getOnOffFeatureStateFromCommandList(commands)

    /**
     * This hook takes a nullable MutableList to match the interface signature, and
     * super<TemperatureControlFeature> picks that interface's body explicitly.
     */
    @DeviceStateFromCommand
    override fun getTemperatureControlFeatureStateFromCommandList(commands: MutableList<Command>?): List<DeviceState> =
        super<TemperatureControlFeature>.getTemperatureControlFeatureStateFromCommandList(commands)

}
