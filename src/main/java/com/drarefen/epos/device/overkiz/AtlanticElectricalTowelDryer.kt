/*
 * Wraps a towel dryer device built from its JSON description. It predicts no states from pending
 * commands and only exposes the paired controller address, read from the states the device
 * reports.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * An electrical towel dryer, paired with the controller whose address it reports.
 */
open class AtlanticElectricalTowelDryer(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * No command predicts a state here, so pending actions never change what this device shows.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * The address of the controller this dryer is paired with.
     */
    fun getControllerAddressState(): String = CONTROLLER_ADDRESS_STATE.stateValue(this)

    companion object {
        const val CONTROLLER_ADDRESS_STATE = "io:ControllerAddressState"
    }
}
