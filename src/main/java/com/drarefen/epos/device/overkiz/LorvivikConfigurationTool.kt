package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

/**
 * Lorvivik configuration tool, exposing its Zigbee update progress, link quality, role,
 * mac address and battery level.
 */
open class LorvivikConfigurationTool(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * No state is derived from the commands sent here, so this always returns an empty list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    /**
     * Returns the current value of progress of the firmware download of the device
     */
    val zigbeeUpdateDownloadProgressState: Int
        get() = ("zigbee:ZigbeeUpdateDownloadProgressState".stateValue(this, EPConstant.COMMON_INTEGER_OPERATION) as Number).toInt()

    /**
     * Returns the current value of LinkQualityIndicator of the device
     */
    val linkQualityIndicator: Int
        get() = ("zigbee:LinkQualityIndicatorState".stateValue(this, EPConstant.COMMON_INTEGER_OPERATION) as Number).toInt()

    /**
     * Returns the current state of the zigbeeUpdate of the device
     */
    val zigbeeUpdateState: EPOSDevicesStates.ZigbeeUpdateState
        get() = EPOSDevicesStates.ZigbeeUpdateState.fromString(
            getValueForDeviceStateName(
                "zigbee:ZigbeeUpdateState"
            )
        )

    /**
     * Returns the role of the device
     */
    val role: String
        get() = "zigbee:Role".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)

    /**
     * Returns the mac address of the device
     */
    val macAddress: String
        get() = "core:MacAddress".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)

    /**
     * Returns the current value of the battery level of the device
     */
    val batteryLevel: Int
        get() = "core:BatteryLevelState".state(this).toInt()

    /**
     * Resets the device to its factory defaults
     */
    fun applyResetFactoryDefaults(actionName: String?): String? {
        // The returned command ID can be compared with an Action's command ID.
        return applyWithCommand(DeviceCommandUtils.getCommandForResetFactoryDefaults(), actionName, false)
    }
}
