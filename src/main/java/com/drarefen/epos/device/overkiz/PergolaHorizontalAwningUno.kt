/*
 * Reads an awning's target closure from core:TargetClosureState through DeviceStateUtils. It
 * returns -1 when the device has no such state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class PergolaHorizontalAwningUno(jsonObject: JSONObject) : PergolaHorizontalAwning(jsonObject) {
    fun getTargetClosureState(): Int {
        return "core:TargetClosureState".state(this)
            ?.let { DeviceStateUtils.getSafeDeviceStateValue(it) }
            ?: -1
    }
}
