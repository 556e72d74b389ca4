package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OccupancyState
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * A NestStructureConfiguration instance of @see{ [Device] } class
 * Provide the getters setters and commands to get and set the state of the structure of the nest architecture
 */
class NestStructureConfiguration(json: JSONObject) : Device(json) {
    /**
     * Gives UNKNOWN when the state is absent. Otherwise its value, possibly null, goes to
     * fromString.
     */
    val currentOccupancyState: OccupancyState
        get() = findStateWithName("core:OccupancyState")?.let {
            OccupancyState.fromString(it.value)
        } ?: OccupancyState.UNKNOWN

    /** DEVICE COMMANDS  */
    fun getCommandForPersonInside(): Command {
        // Built by shared utilities. This class sets no command name or parameters itself.
        return DeviceCommandUtils.getCommandForPersonInside()
    }

    fun getCommandForNoPersonInside(): Command {
        return DeviceCommandUtils.getCommandForNoPersonInside()
    }

    /**
     * Passes false as the third applyWithCommand argument, as applyNoPersonInside does.
     */
    fun applyPersonInside(label: String?): String? =
        applyWithCommand(getCommandForPersonInside(), label, false)

    fun applyNoPersonInside(label: String?): String? =
        applyWithCommand(getCommandForNoPersonInside(), label, false)


    /**
     * No command maps to a predicted state, so occupancy changes are never predicted here.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return ArrayList()
    }
}
