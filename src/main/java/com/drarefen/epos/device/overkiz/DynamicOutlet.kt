/*
 * Builds an outlet from a JSON object through OGPDevice with cycle, on/off and toggle features,
 * forwarding each member to the default of the interface named in its super<...> call. It keeps no
 * state of its own. The apply methods return the defaults' String? results, and the getters and
 * the annotated command-list converter read through OnOffFeature.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.CycleFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.ToggleFeature
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Kotlin requires a named interface in the super call when more than one supertype supplies a
 * member, and that name fixes which default runs.
 */
open class DynamicOutlet(jsonObject: JSONObject) : OGPDevice(jsonObject),
    CycleFeature,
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

    override fun applyToggle(name: String?): String? {
        return super<ToggleFeature>.applyToggle(name)
    }

    override fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState {
        return super<OnOffFeature>.getCurrentOnOffState()
    }

    /**
     * The annotation must be on this override because overrides do not inherit method annotations.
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
}
