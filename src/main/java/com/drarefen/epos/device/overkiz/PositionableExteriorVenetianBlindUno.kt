/*
 * Extends the exterior venetian blind with the target closure the device reports, read through the
 * state extension and DeviceStateUtils.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * An exterior venetian blind that also reports the position it is moving to.
 */
open class PositionableExteriorVenetianBlindUno(json: JSONObject) : PositionableExteriorVenetianBlind(json) {

    /**
     * Returns -1 when the device has no TargetClosureState.
     */
    fun getTargetClosureState(): Int {
        val state = "core:TargetClosureState".state(this)

        // Absence is checked before conversion, so -1 marks a missing state and
        // getSafeDeviceStateValue only ever sees an existing one.
        return if (state != null) {
            DeviceStateUtils.getSafeDeviceStateValue(state)
        } else {
            -1
        }
    }
}
