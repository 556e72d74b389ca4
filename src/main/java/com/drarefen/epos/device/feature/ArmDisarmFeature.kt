package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Contains everything required for the Arm Disarm feature:
 * arming and disarming the device.
 */
interface ArmDisarmFeature: OGPFeature {
    companion object {
        /**
         * Identifier of this feature, shared by all implementers.
         */
        const val FEATURE_NAME = "armDisarm"
    }

    //<editor-fold desc="Values">

    /**
     * Returns true if the device is currently armed.
     */
    fun isArmed(): Boolean = "core:ArmedState".state(this as Device).toBoolean()

    /**
     * Returns true if the device is currently armed from the specified action.
     */
    fun isArmed(action: Action): Boolean = "core:ArmedState".stateFrom(this as Device, action).toBoolean()

    //</editor-fold desc="Values">

    //<editor-fold desc="Commands">

    /**
     * Executes the arm command.
     * @param actionLabel String value used to define the action in the history
     *
     * Return the action id of the launched action, or an error message.
     */
    fun applyArm(actionLabel: String?): String? {
        // Variant without authentication; the command content comes from DeviceCommandUtils.
        val command = DeviceCommandUtils.getCommandForArm()
        // Casting to Device fails with ClassCastException if the implementer is not a Device.
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Executes the arm command.
     *
     * @param authentication String value for authentication
     * @param actionLabel String value used to define the action in the history
     *
     * Return the action id of the launched action, or an error message.
     */
    fun applyArm(authentication: String, actionLabel: String?): String? {
        // The authentication string is handed to DeviceCommandUtils unchanged; this method does
        // not check it.
        val command = DeviceCommandUtils.getCommandForArm(authentication)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Executes the disarm command.
     *
     * @param actionLabel String value used to define the action in the history
     *
     * Return the action id of the launched action, or an error message.
     */
    fun applyDisarm(actionLabel: String?): String? {
        // Variant without authentication, mirroring applyArm.
        val command = DeviceCommandUtils.getCommandForDisarm()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Executes the disarm command.
     *
     * @param authentication String value for authentication
     * @param actionLabel String value used to define the action in the history
     *
     * Return the action id of the launched action, or an error message.
     */
    fun applyDisarm(authentication: String, actionLabel: String?): String? {
        // The authentication string is handed to DeviceCommandUtils unchanged; this method does
        // not check it.
        val command = DeviceCommandUtils.getCommandForDisarm(authentication)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    //</editor-fold desc="Commands">

    //<editor-fold desc="CommandHandlers">

    /**
     * Retrieves the current "core:ArmedState" from its command list.
     * "@DeviceStateFromCommand" is a way to mark a class member as a command handler.
     * Here are the supported commands for Arm Disarm :
     *
     * - "arm"
     * - "disarm"
     *
     * @param [commandList] The list of commands to process
     * @return The list of retrieved states
     */
    @DeviceStateFromCommand
    fun getArmDisarmStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "arm" -> arrayOf(DeviceState("core:ArmedState", CommandParameter.Type.BOOLEAN, "true"))
                "disarm" -> arrayOf(DeviceState("core:ArmedState", CommandParameter.Type.BOOLEAN, "false"))
                else -> emptyArray()
            }
        }

    //</editor-fold desc="CommandHandlers">
}
