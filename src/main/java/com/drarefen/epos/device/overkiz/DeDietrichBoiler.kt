/*
 * Reads a boiler's alarm and operating states afresh on each getter access and predicts no state
 * from commands. redAlarm reads the modbus red alarm state as an Int using EPConstant.INTEGER,
 * while the other two return string values.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.collections.emptyList
import org.json.JSONObject

class DeDietrichBoiler(json: JSONObject) : Device(json) {
    public override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList<DeviceState>()
    }

    val redAlarm: Int
        get() = "modbus:RedAlarmState".stateValue(this, EPConstant.INTEGER)

    val alarmState: String
        get() = "core:AlarmState".stateValue(this)

    val operatingState: String
        get() = "core:OperatingStateState".stateValue(this)
}
