/*
 * Reads identity attributes of the device and applies identify and rename commands. The command
 * objects come from DeviceCommandUtils, so their names and parameters are defined there. Each
 * apply call casts this to Device and returns the result of applyWithCommand.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command

interface IdentificationFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "identification"

        val commandForIdentify: Command
            get() = DeviceCommandUtils.getCommandForIdentify()

        fun getCommandForName(name: String): Command {
            return DeviceCommandUtils.getNameCommand(name)
        }
    }

    /**
     * These are non-null Strings taken straight from attributeValue, read again on every access.
     */
    val manufacturer: String
        get() = "core:Manufacturer".attributeValue(this as Device)

    val manufacturerReference: String
        get() = "core:ManufacturerReference".attributeValue(this as Device)

    val technology: String
        get() = "core:Technology".attributeValue(this as Device)

    val serialNumber: String
        get() = "core:SerialNumber".attributeValue(this as Device)

    val subsetId: String
        get() = "core:SubsetId".attributeValue(this as Device)

    fun applyIdentify(actionLabel: String?): String? {
        val command = commandForIdentify
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * The name is handed to getNameCommand as given, with no checks here.
     */
    fun applySetName(name: String, actionLabel: String?): String? {
        val command = getCommandForName(name)
        return (this as Device).applyWithCommand(command, actionLabel)
    }
}
