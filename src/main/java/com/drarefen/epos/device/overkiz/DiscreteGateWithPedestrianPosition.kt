/*
 * Gives a discrete gate's state from one of two state names and lists the gate opener components
 * that belong together.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import org.json.JSONObject

open class DiscreteGateWithPedestrianPosition(
    json: JSONObject?
) : PositionableGateWithPedestrianPosition(json) {

    override fun getCurrentGateState(): EPOSDevicesStates.PortalStates {
        // Uses the second state only when the first yields nothing, and UNKNOWN when both do.
        return "core:ClosureOrPedestrianPositionState".state(this)?.let {
            getGateStateFromState(it)
        } ?: "core:OpenClosedPedestrianState".state(this)?.let {
            getGateStateFromState(it)
        } ?: EPOSDevicesStates.PortalStates.UNKNOWN
    }

    override fun getAssociatedControllables(): List<String> {
        val list = listOf(
            "io:DiscreteGateOpenerIOComponent",
            "io:SlidingDiscreteGateOpenerIOComponent"
        )
        // Both names only if this device's controllable is one of them.
        return if(list.contains(controllable)) list else emptyList()
    }

}
