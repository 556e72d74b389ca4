/*
 * Aeotec Z-Wave configuration device that reports no states from commands and applies unit
 * measurement group settings.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Configuration device for Aeotec Z-Wave devices.
 */
open class ZWaveAeotecConfiguration(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        emptyList()

    /**
     * Builds the command from unit and mode through DeviceCommandUtils, then passes it with the
     * label and false to applyWithCommand, returning its nullable result.
     */
    fun applySetUnitMeasurementGroupConfiguration(unit: String, mode: String, label: String): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForUnitMeasurementGroupConfiguration(
                unit,
                mode
            ), label, false
        )
}
