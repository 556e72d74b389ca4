package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.GroupConfiguration
import com.drarefen.epos.extension.device.getDeviceAddress
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Protocol

/**
 * Stateless entry points for Zigbee group requests; every result arrives through a callback, never
 * as a return value.
 */
object ZigbeeGroupConfigurator {

    /**
     * Create a Zigbee group with a gateway.
     *
     * @param gatewayId The id of the Zigbee gateway handling the group.
     * @param groupLabel The label of the group.
     * @param controllable The controllable address of the group.
     * @param callback The callback to return a list of device URLs in this group.
     */
    fun createGroupWithGateway(
        gatewayId: String,
        groupLabel: String,
        controllable: String,
        callback: (List<String>) -> Unit
    ) {
        // The request id returned here is what parseResult matches to pick out this request's
        // response.
        val requestId = EPOSAgent.requests.startCreateGroup(
            gatewayId, Protocol.ZIGBEE.id.toString(), groupLabel, controllable
        )
        parseResult(requestId) { deviceUrls ->
            if (deviceUrls.isNotEmpty()) {
                // Find the device url of the GroupConfiguration (filter all device urls with #1)
                val creatingDeviceUrl = deviceUrls.firstOrNull { it.endsWith("#1") } ?: ""
                // The Boolean from the creation listener is ignored. The caller gets the URL list
                // once that device is created, or straight away when no "#1" URL exists.
                listenToCreatedEvent(creatingDeviceUrl) { callback(deviceUrls) }
            } else {
                // An empty list covers both a network error and a response with no device URLs.
                callback(deviceUrls)
            }
        }
    }

    /**
     * Add Devices inside a Zigbee group.
     *
     * @param groupConfigurationDeviceUrl The device url of the group configuration corresponding to the group.
     * @param devices The list of devices to add inside the group.
     * @param label The group label.
     * @param callback The callback to return the result of the request.
     */
    fun addDeviceInGroup(
        groupConfigurationDeviceUrl: String,
        devices: List<String>,
        label: String?,
        callback: (Boolean) -> Unit
    ) {
        // callback(false) when no group configuration matches or no execution id comes back;
        // otherwise the result follows the execution's outcome.
        getGroupConfiguration(groupConfigurationDeviceUrl)?.applyAddNodeEntry(devices, label)
            ?.let { executionId ->
                listenToExecution(executionId, callback)
            } ?: callback(false)
    }

    /**
     * Delete Devices inside a Zigbee group.
     *
     * @param groupConfigurationDeviceUrl The device url of the group configuration corresponding to the group.
     * @param entries The list of entries to delete to the group.
     * @param label The group label.
     * @param callback The callback to return the result of the request.
     */
    fun deleteNodeEntry(
        groupConfigurationDeviceUrl: String,
        entries: List<String>,
        label: String?,
        callback: (Boolean) -> Unit
    ) {
        getGroupConfiguration(groupConfigurationDeviceUrl)?.applyDeleteNodeEntry(entries, label)
            ?.let { executionId ->
                listenToExecution(executionId, callback)
            } ?: callback(false)
    }

    /**
     * Delete all Devices in a Zigbee group.
     *
     * @param groupConfigurationDeviceUrl The device url of the group configuration corresponding to the group.
     * @param label The group label.
     * @param callback The callback to return the result of the request.
     */
    fun deleteAllEntries(
        groupConfigurationDeviceUrl: String,
        label: String?,
        callback: (Boolean) -> Unit
    ) {
        getGroupConfiguration(groupConfigurationDeviceUrl)?.applyDeleteAllEntries(label)
            ?.let { executionId ->
                listenToExecution(executionId, callback)
            } ?: callback(false)
    }

    /**
     * Retrieve all the device urls present in a group.
     *
     * @param gatewayId The id of the Zigbee gateway.
     * @param groupDeviceAddress The device address of the zigbee group.
     * @param callback The callback returning the list of device urls that are in the group.
     */
    fun getDeviceUrlsInGroup(
        gatewayId: String, groupDeviceAddress: String, callback: (List<String>) -> Unit
    ) {
        val requestId =
            EPOSAgent.requests.startGetDevicesFromGroup(
                gatewayId, Protocol.ZIGBEE.id.toString(), groupDeviceAddress
            )
        parseResult(requestId, callback)
    }

    /**
     * Find the group configuration of a group with a known device url.
     *
     * @param deviceUrl The known device url of one of the devices in the group.
     *
     * @return [GroupConfiguration]
     */
    private fun getGroupConfiguration(deviceUrl: String): GroupConfiguration? {
        val allGroupDevice = DeviceManager.getInstance().allSetupDevices
        val device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)
        val groupDeviceAddress = device?.getDeviceAddress()
        // Matching is by device address, so any device URL sharing the group's address resolves to
        // the same configuration.
        return allGroupDevice.firstOrNull { it is GroupConfiguration && it.getDeviceAddress() == groupDeviceAddress } as GroupConfiguration?
    }

    /**
     * Check if a device has its srcMac address binded to another device.
     *
     * @param device The device to check.
     * @param srcMacAddress The srcMac address of the node you want to bind to the device.
     *
     * @return [Boolean]
     */
    fun isDeviceBound(device: Device, srcMacAddress: String): Boolean {
        // Only the part before the first "#" is used, and it must be a decimal integer or toInt
        // throws. Example: "4660#1" gives 4660 = 0x1234, bytes 12 34, Base64 "EjQ=".
        val decimal = device.deviceId.split("#").first().toInt()
        val deviceMacAddress = decimal.hexToBase64ToString()
        val macAttribute = "core:MacAddress".attribute(device)
        // A core:MacAddress attribute, when present, takes precedence over the value derived from
        // the device id.
        val knownMacAddress = if (macAttribute != null) macAttribute.value else deviceMacAddress
        return srcMacAddress == knownMacAddress
    }
}
