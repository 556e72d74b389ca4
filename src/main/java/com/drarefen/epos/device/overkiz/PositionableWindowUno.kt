package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * The nullable json goes straight to PositionableWindow. targetClosureState falls back to -1 like
 * the screen.
 */
open class PositionableWindowUno(json: JSONObject?) : PositionableWindow(json) {
    /**
     * Retrieve the target closure value.
     *
     * This target closure value is subject to change after an
     * [applySetClosure], [applyClose] or [applyOpen] called.
     *
     */
    val targetClosureState: Int
        get() = "core:TargetClosureState".state(this)
            ?.let{ DeviceStateUtils.getSafeDeviceStateValue(it) } ?: -1
}
