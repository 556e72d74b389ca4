/*
 * Models a handle sensor whose history and reading both use the three-way direction state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

/**
 * A window handle telling whether the window is closed, open or tilted.
 */
open class ThreeWayWindowHandle(jsonObject: JSONObject) : Sensor(jsonObject) {

    override val historyState: String
        get() = HANDLE_DIRECTION_STATE

    /**
     * Matching ignores case, so "Tilt" gives TILTED; a missing or unlisted value gives UNKNOWN.
     */
    fun currentHandleState(): EPOSDevicesStates.WindowHandleState =
        when (HANDLE_DIRECTION_STATE.stateValue(this).lowercase()) {
            "open" -> EPOSDevicesStates.WindowHandleState.OPENED
            "closed" -> EPOSDevicesStates.WindowHandleState.CLOSED
            "tilt" -> EPOSDevicesStates.WindowHandleState.TILTED
            else -> EPOSDevicesStates.WindowHandleState.UNKNOWN
        }

    companion object {
        const val HANDLE_DIRECTION_STATE = "core:ThreeWayHandleDirectionState"
    }
}
