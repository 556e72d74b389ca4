/*
 * Adds a read of core:TargetClosureState to the positionable roller shutter.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * Allow the control of a ROLLER_SHUTTER with position feature.
 */
open class PositionableRollerShutterUno(json: JSONObject) : PositionableRollerShutter(json)  {

    fun getTargetClosureState():Int {
        val state = "core:TargetClosureState".state(this)

        // Without that state the result is -1; otherwise the value comes from
        // DeviceStateUtils.getSafeDeviceStateValue.
        return if (state != null) {
            DeviceStateUtils.getSafeDeviceStateValue(state)
        }
        else {
            -1
        }
    }
}
