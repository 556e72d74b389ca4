package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command

/**
 * [CycleFeature] for device that has support to the _cycle_ feature.
 */
interface CycleFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "cycle"

        /**
         * @suppress
         */
        fun getCommandCycle(): Command {
            return DeviceCommandUtils.getCycleCommand()
        }
    }

    /**
     * The `cycle` command.
     *
     * @param actionLabel An optional action label (see [Action.label]). If [actionLabel] is `null`, it will be generated automatically from the command.
     *
     * @return The [Action.id] associated with the updated state.
     */
    fun applyCycle(actionLabel: String? = null): String? {
        // The cycle command carries no input from the caller, so every call sends the same
        // command.
        val command = getCommandCycle()
        // The implementer must be a Device; otherwise this cast throws ClassCastException.
        return (this as Device).applyWithCommand(command, actionLabel)
    }
}
