/*
 * Turns a device's JSON description into an instance of the matching class in this package. Null
 * input and unsupported controllables are refused with IllegalArgumentException. The support check
 * first hides a fixed set of Z-Wave controllables, but only for devices whose URL uses the Z-Wave
 * protocol. It then rejects a list that applies to all protocols. The class itself is found by
 * reflection from the parsed widget name.
 */
package com.lorvivik.tahoma.devices

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceFactory
import com.drarefen.epos.extension.device.DeviceParser
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

class TaHomaDeviceFactory : DeviceFactory() {

    override fun getDevice(jsonObject: JSONObject?): Device {
        if (jsonObject == null) {
            throw IllegalArgumentException("json objects should not be null")
        }
        val deviceFamily = DeviceParser.parseWidgetName(jsonObject)
        if (!isDeviceSupported(jsonObject)) {
            throw IllegalArgumentException("Device not supported for this application.")
        }
        // The device class is resolved by naming convention: package + prefix + widget name
        val constructors = Class.forName(DEFAULT_DEVICE_PACKAGE + "." + DEFAULT_DEVICE_PREFIX + deviceFamily).getConstructor(JSONObject::class.java)
        // E.g. widget name WindowLock resolves to com.lorvivik.tahoma.devices.TWindowLock; a
        // widget with no such class, or a class without a JSONObject constructor, makes reflection
        // throw instead.
        return constructors.newInstance(jsonObject) as Device
    }

    private fun isDeviceSupported(rawDevice: JSONObject): Boolean {
        val deviceURL = DeviceParser.parseDeviceUrl(rawDevice)
        val controllableName = DeviceParser.parseControllable(rawDevice)
        var deviceControllable = true
        if (Protocol.isProtocol(deviceURL, Protocol.ZWAVE)) {
            deviceControllable = !HIDDEN_ZWAVE_DEVICE_CONTROLLABLE.contains(controllableName)
        }
        // A device passes only if it is not a hidden Z-Wave controllable and not in the general
        // unsupported list.
        return if (deviceControllable) {
            !NOT_SUPPORTED_CONTROLLABLE.contains(controllableName)
        } else deviceControllable
    }

    companion object {
        const val DEFAULT_DEVICE_PACKAGE = "com.lorvivik.tahoma.devices"
        const val DEFAULT_DEVICE_PREFIX = "T"
        private val HIDDEN_ZWAVE_DEVICE_CONTROLLABLE = arrayOf(
            "zwave:NodeComponent",
            "zwave:ZWaveElectricEnergyConsumptionSensor",
            "zwave:AeotecNanoDimmerConfigurationZWaveComponent",
            "zwave:NodeComponent",
            "zwave:ZWaveElectricEnergyConsumptionSensor",
            "zwave:AeotecInWallSmartSwitchConfigurationZWaveComponent"
        )
        private val NOT_SUPPORTED_CONTROLLABLE = arrayOf("io:DiscreteSwingingShutterLorvivikIOComponent")
    }
}
