/*
 * Sends a parameterless discover command through applyWithCommand and returns its result.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

interface DiscoveryFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "discovery"

        fun getCommandForDiscover(): Command = Command("discover")
    }

    /**
     * The receiver must be a Device, or the cast throws.
     */
    fun applyDiscover(actionLabel: String?): String? =
        getCommandForDiscover().let { command ->
            (this as Device).applyWithCommand(command, actionLabel)
        }
}
