package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

/**
 * ## Operations allowed
 *
 * - Switch on
 * - Switch off
 * - Switch on with timer setting
 */
open class StatelessOnOff(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    /**
     * Method to switch on the stateless on-off device
     *
     * @param label is the action label associated with this command
     * @return a Command ID, this command ID can be compared with the return one from an [Action]
     */
    fun switchOn(label: String): String? {
        // Each call returns the command ID from applyWithCommand, which can be matched against the
        // ID of a later Action.
        return applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false)
    }

    /**
     * Method to switch off the stateless on-off device
     *
     * @param label is the action label associated with this command
     * @return a Command ID, this command ID can be compared with the return one from an [Action]
     */
    fun switchOff(label: String): String? {
        return applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
    }

    /**
     * Method to switch on the stateless on-off device for a specified timer
     *
     * @param timer the time that the device should be on
     * @param label is the action label associated with this command
     * @return a Command ID, this command ID can be compared with the return one from an [Action]
     */
    fun switchOnWithTimer(label: String, timer: Int): String? {
        // The parameter order is label then timer, the reverse of the documented parameter order.
        // The timer is passed unchanged to the command builder.
        return applyWithCommand(DeviceCommandUtils.getOnCommandWithTimer(timer), label, false)
    }
}
