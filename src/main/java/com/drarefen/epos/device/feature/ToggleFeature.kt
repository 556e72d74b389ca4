/*
 * Sends a toggle command with no parameters, passing false as a third argument to
 * applyWithCommand; the command name is FEATURE_NAME itself, so renaming that constant changes the
 * command sent.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

interface ToggleFeature : OGPFeature {

    fun applyToggle(actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForToggle(), actionLabel, false)

    companion object {
        const val FEATURE_NAME = "toggle"

        fun getCommandForToggle(): Command = Command(FEATURE_NAME)
    }
}
