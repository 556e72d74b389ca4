package com.drarefen.epos.utils.protocols

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol

object IOProtocolHelper {

    /**
     * Unlike sendIOKey, this makes no protocol check, so the command is applied to any device URL.
     */
    fun applyKeepOneWayControllersAndDeleteNode(deviceUrl: String, actionLabel: String?): String? {
        val command = DeviceCommandUtils.getCommandForKeepOneWayControllersAndDeleteNode()

        val action = Action(deviceUrl)
        action.addCommand(command)

        return ExecutionManager.getInstance().apply(action, actionLabel, false, false)
    }


    /**
     * Send IO key to register button
     *
     * @param deviceUrl   device url
     * @param actionLabel label
     * @return execution id or null
     */

    fun sendIOKey(deviceUrl: String, actionLabel: String): String? {

        //check if it's an IO protocol
        if (!Protocol.isProtocol(deviceUrl, Protocol.IO)) return null

        // The single-command action is applied with the same two false flags as above. Non-IO URLs
        // never reach this point.
        val command: Command = DeviceCommandUtils.getCommandForSendIOKey()

        val action: Action = Action(deviceUrl)
        action.addCommand(command)

        return ExecutionManager.getInstance().apply(action, actionLabel, false, false)
    }
}
