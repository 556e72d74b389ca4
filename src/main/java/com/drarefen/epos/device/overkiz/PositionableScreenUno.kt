package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * targetClosureState reads -1 when the state is absent or getSafeDeviceStateValue returns null.
 */
open class PositionableScreenUno (jsonObject: JSONObject) : PositionableScreen(jsonObject) {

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
