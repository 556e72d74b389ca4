package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Allows to define a setup management on [Device].
 *
 */
interface SetupManagementFeature : OGPFeature {

    /**
     * Neither command takes parameters. Each getCommandFor function builds a new Command on every
     * call, so callers never share an instance.
     */
    companion object {
        internal const val FEATURE_NAME = "setupManagement"

        /**
         * Returns the Command "shareSetup".
         */
        fun getCommandForShareSetup() = Command("shareSetup")

        /**
         * Returns the Command "joinSetup".
         */
        fun getCommandForJoinSetup() = Command("joinSetup")
    }

    /**
     * Applies the Command "shareSetup".
     *
     * @param actionLabel label to write in the ongoing action.
     */
    fun applyShareSetup(actionLabel: String) = (this as Device).applyWithCommand(getCommandForShareSetup(), actionLabel)

    /**
     * Applies the Command "joinSetup".
     *
     * @param actionLabel label to write in the ongoing action.
     */
    fun applyJoinSetup(actionLabel: String) = (this as Device).applyWithCommand(getCommandForJoinSetup(), actionLabel)

}
