/*
 * Turns a device's JSON description into a device object by reflection: the widget name read from
 * the JSON picks a class in the overkiz package, and that class's constructor taking a JSONObject
 * receives the same JSON.
 */
package com.drarefen.epos.device

import com.drarefen.epos.extension.device.DeviceParser
import org.json.JSONObject

/**
 * EPOS default device factory.
 * Builds the device class of the overkiz package named after the device's widget.
 */
class DefaultDeviceFactory : DeviceFactory() {
    @Throws(Exception::class)
    override fun getDevice(jsonObject: JSONObject?): Device {
        // A null input fails here with IllegalArgumentException before any class lookup.
        requireNotNull(jsonObject) { "json objects should not be null" }
        // A widget without class, or a class without a JSONObject constructor, throws, and the
        // caller falls back to an unknown device.
        val constructor = Class
            .forName("com.drarefen.epos.device.overkiz." + DeviceParser.parseWidgetName(jsonObject))
            .getConstructor(JSONObject::class.java)
        return constructor.newInstance(jsonObject) as Device
    }
}
