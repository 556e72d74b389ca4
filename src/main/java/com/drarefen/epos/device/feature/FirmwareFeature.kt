/*
 * Reads firmware states from the device this feature is mixed into and sends an update command
 * through applyWithCommand. Each property re-reads its state on every access.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command

interface FirmwareFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "firmware"

        val commandForUpdate: Command
            get() = Command("update")
    }

    val currentActivePartition: String?
        get() = "core:ActivePartitionState".stateValue(this as Device)

    val currentFirmwareVersion: String?
        get() = "core:FirmwareVersionState".stateValue(this as Device)

    val firmwareRevision: String?
        get() = "core:FirmwareRevisionState".stateValue(this as Device)

    val currentFirmwareHash: String?
        get() = "core:FirmwareHashState".stateValue(this as Device)

    /**
     * True only when the state text equals "true", ignoring case; a missing state or any other
     * text reads as false.
     */
    val isNewFirmwareAvailable: Boolean
        get() = "core:NewFirmwareAvailableState".stateValue(this as Device).toBoolean()

    /**
     * Builds a fresh update command, passes actionLabel through unchanged and returns whatever
     * applyWithCommand returns.
     */
    fun applyUpdate(actionLabel: String?): String? {
        val command = commandForUpdate
        return (this as Device).applyWithCommand(command, actionLabel)
    }
}
