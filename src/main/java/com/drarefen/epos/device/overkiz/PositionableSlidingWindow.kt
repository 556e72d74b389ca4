package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Class to represent a sliding window device.
 *
 */
class PositionableSlidingWindow(json: JSONObject) : Device(json), IOpenClosePositionImpl {
    /**
     * Command for close position and linear speed.
     *
     * @param position Position
     *
     * @return command
     */
    fun getCommandForClosurePositionAndLinearSpeed(position: Int): Command =
        DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(position)

    /**
     * Apply closure position and linear speed.
     *
     * @param position Position
     * @param label Label
     *
     * @return Send state command
     */
    fun applyClosurePositionAndLinearSpeed(position: Int, label: String?) =
        applyWithCommand(
            getCommandForClosurePositionAndLinearSpeed(
                position = position
            ),
            label
        )

    /**
     * Retrieve the state from command list.
     *
     * @param commandList Commands
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = listOf()
}
