/*
 * Builds a map from each device URL to its parsed states. getDevicesList returns the URLs in the
 * order they were read, which the LinkedHashMap keeps, and getStateList looks up the states of one
 * device.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.DeviceState
import java.io.InputStream

/**
 * Parses the states of a list of devices: each entry has a "deviceURL" and its "states".
 */
class JSONDeviceStateParser : JSONDefaultParser() {

    private val statesByDevice = LinkedHashMap<String, List<DeviceState>>()

    fun getDevicesList(): List<String> = statesByDevice.keys.toList()

    fun getStateList(deviceUrl: String): List<DeviceState>? = statesByDevice[deviceUrl]

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        statesByDevice.clear()
        // A body that is a single object rather than an array gives an empty map but still counts
        // as parsed.
        val array = mResponseArray ?: return true
        for (i in 0 until array.length()) {
            val device = array.optJSONObject(i) ?: continue
            val states = mutableListOf<DeviceState>()
            // A missing "states" array leaves the list empty, but the device is still listed.
            device.optJSONArray("states")?.let { jsonStates ->
                for (j in 0 until jsonStates.length()) {
                    jsonStates.optJSONObject(j)?.let { states.add(DeviceState(it)) }
                }
            }
            // A device with no "deviceURL" is stored under the empty string. A repeated URL
            // replaces the earlier states but keeps its first position.
            statesByDevice[device.optString("deviceURL")] = states
        }
        return true
    }
}
