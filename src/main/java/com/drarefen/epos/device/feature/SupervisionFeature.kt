package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Allows to define a supervision management on [Device].
 */
interface SupervisionFeature : OGPFeature {

    /**
     * commandForReboot has a custom getter, so each read builds a new Command. The reboot command
     * carries no parameters.
     */
    companion object {
        internal const val FEATURE_NAME = "supervision"

        /**
         * Returns the Command "reboot".
         */
        val commandForReboot get() = Command("reboot")
    }

    /**
     * Applies the Command "reboot".
     *
     * @param actionLabel label to write in the ongoing action.
     */
    fun applyReboot(actionLabel: String) =
        (this as Device).applyWithCommand(commandForReboot, actionLabel)
}
