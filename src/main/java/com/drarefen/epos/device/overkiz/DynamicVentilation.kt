/*
 * Builds a ventilation device from JSON on OGPDevice with mode control, on/off and temperature
 * measurement features. The mode-control and on/off command-to-state hooks are re-declared only to
 * add @DeviceStateFromCommand, forwarding to their interface defaults. Temperature measurement is
 * inherited untouched.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DynamicVentilation(jsonObject: JSONObject) : OGPDevice(jsonObject), ModeControlFeature,
    TemperatureMeasurementFeature,
    OnOffFeature {

    @DeviceStateFromCommand
    override fun getModeControlFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> =
        super<ModeControlFeature>.getModeControlFeatureStateFromCommandList(commands)

    /**
     * Both hooks here accept a nullable list, as their interfaces declare.
     */
    @DeviceStateFromCommand
    override fun getOnOffFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> =
        super<OnOffFeature>.getOnOffFeatureStateFromCommandList(commands)

}
