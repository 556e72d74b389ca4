/*
 * Builds a shutter device from a JSON object handed to OGPDevice, and mixes in open/close,
 * position, stop and option-control behaviour from feature interfaces. Each override below
 * forwards straight to its interface's default through super<Feature>. Its only addition is the
 * @DeviceStateFromCommand marker.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.OptionControlFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DynamicShutter(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature,
    StopFeature,
    OptionControlFeature {

    /**
     * The parameter type, a nullable read-only list, must match the interface declaration exactly,
     * so changing it means changing OpenCloseFeature too.
     */
    @DeviceStateFromCommand
    override fun getOpenCloseFeatureStateFromCommandList(commands: List<Command>?): List<DeviceState> =
        super<OpenCloseFeature>.getOpenCloseFeatureStateFromCommandList(commands)

    @DeviceStateFromCommand
    override fun getOpenClosePositionFeatureStateFromCommandList(commands: List<Command>): List<DeviceState> =
        super<OpenClosePositionFeature>.getOpenClosePositionFeatureStateFromCommandList(commands)

    @DeviceStateFromCommand
    override fun getStopFeatureStateFromCommandList(commands: MutableList<Command>): List<DeviceState> =
        super<StopFeature>.getStopFeatureStateFromCommandList(commands)
}
