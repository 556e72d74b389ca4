package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.YokisTransceiver
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol

/**
 * Schedules a "refreshState" command on this device when the setup's Yokis transceiver
 * runs operating version 4 or lower.
 *
 * @param actionName The name of the action used when applying the refresh command.
 * @param seconds The delay in seconds before the refresh is applied.
 */
fun Device.refreshYokisStates(
    actionName: String?,
    seconds: Int
) {
    // Only the first Yokis device with the "YokisTransceiver" widget is checked, so its version
    // alone decides.
    DeviceManager.getInstance().allSetupDevices.firstOrNull {
        it.isProtocol(Protocol.YOKIS) && it.widget == "YokisTransceiver"
    }?.takeIf { gateway ->
        (gateway as YokisTransceiver).currentOperatingVersion <= 4
    }.let { gateway ->
        if (gateway != null) {
            // Nothing is scheduled when there is no such transceiver, its version is above 4, or
            // this device lacks "refreshState".
            if (canApplyCommand("refreshState")) {
                scheduleTask({
                    applyWithCommand(Command("refreshState"), actionName, false)
                }, seconds)
            }
        }
    }
}
