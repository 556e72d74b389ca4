package com.drarefen.epos.device

import org.json.JSONObject

/**
 * Builds the [Device] that stands for a device's JSON description.
 */
abstract class DeviceFactory {
    /**
     * @param jsonObject the device's JSON description.
     * @return the device built from it.
     */
    abstract fun getDevice(jsonObject: JSONObject?): Device
}
