/*
 * Reads the room temperatures of heating circuits 1 and 2 by state name. Each is read either from
 * the device's current states or from the states getStateFromAction yields for an action. Commands
 * predict nothing here, because getStateFromCommandList returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The diagnosis component of an LPB heating installation: the room temperature of each heating
 * circuit.
 */
open class LPBDiagnosisConsummer(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    fun getRoomTemperatureHC1(): Float = findStateWithName(ROOM_TEMPERATURE_HC1_STATE).toFloat()

    fun getRoomTemperatureHC2(): Float = findStateWithName(ROOM_TEMPERATURE_HC2_STATE).toFloat()

    /**
     * firstOrNull gives null when the action yields no state of that name, and the nullable
     * toFloat extension then decides the result.
     */
    fun getRoomTemperatureHC1FromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == ROOM_TEMPERATURE_HC1_STATE }.toFloat()

    fun getRoomTemperatureHC2FromAction(action: Action?): Float =
        getStateFromAction(action).firstOrNull { it.name == ROOM_TEMPERATURE_HC2_STATE }.toFloat()

    companion object {
        const val ROOM_TEMPERATURE_HC1_STATE = "lpb:RoomTemperatureHC1State"
        const val ROOM_TEMPERATURE_HC2_STATE = "lpb:RoomTemperatureHC2State"
    }
}
