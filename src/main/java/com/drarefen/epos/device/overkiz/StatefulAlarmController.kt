package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

/**
 * An alarm armed zone by zone that reports its active zones.
 */
open class StatefulAlarmController(jsonObject: JSONObject) : StatelessAlarmController(jsonObject) {

    /**
     * Asks the alarm to report its armed zones again.
     */
    fun refreshState(label: String?): String? = applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), label)
}
