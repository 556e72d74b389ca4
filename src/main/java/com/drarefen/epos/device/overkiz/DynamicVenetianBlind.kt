/*
 * Builds a venetian blind from JSON on OGPDevice, adding open/close, position, stop, tilt and
 * tilt-position features. All five command-to-state hooks are overridden only to carry the
 * @DeviceStateFromCommand marker. Each calls its own interface default through super<Feature>, so
 * the result is whatever that feature computes from the command list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TiltFeature
import com.drarefen.epos.device.feature.TiltPositionFeature
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DynamicVenetianBlind(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature,
    StopFeature,
    TiltFeature,
    TiltPositionFeature {

    /**
     * Removing one of these overrides would leave the inherited default in place, but without the
     * marker annotation.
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

    /**
     * The tilt hooks take a nullable MutableList, whereas the stop hook takes a non-null one, and
     * each override must keep its interface's exact parameter type.
     */
    @DeviceStateFromCommand
    override fun getTiltFeatureStateFromCommandList(commands: MutableList<Command>?): List<DeviceState> =
        super<TiltFeature>.getTiltFeatureStateFromCommandList(commands)

    @DeviceStateFromCommand
    override fun getTiltPositionFeatureStateFromCommandList(commands: MutableList<Command>?): List<DeviceState> =
        super<TiltPositionFeature>.getTiltPositionFeatureStateFromCommandList(commands)
}
