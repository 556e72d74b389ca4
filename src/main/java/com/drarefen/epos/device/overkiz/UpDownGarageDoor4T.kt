/*
 * An RTSDevice4T garage door with no position feedback of its own. It reports open or closed from
 * a linked contact sensor whose URL is stored in its metadata JSON.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.manager.DeviceManager
import org.json.JSONObject

open class UpDownGarageDoor4T constructor(jsonObject: JSONObject) : RTSDevice4T(jsonObject) {
    val openCloseState: EPOSDevicesStates.OpenCloseStates
        get() {
            if (metadata.isNotEmpty()) {
                try {
                    val metadataJson = JSONObject(metadata)
                    // optString returns an empty string when "deviceURL" is absent, and that
                    // string is still used for the lookup.
                    val deviceUrl = metadataJson.optString("deviceURL")
                    val device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)
                    if (device is ContactSensor) {
                        return if (device.isOpen) {
                            EPOSDevicesStates.OpenCloseStates.OPEN
                        } else {
                            EPOSDevicesStates.OpenCloseStates.CLOSE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Reached when the metadata is empty, when parsing or lookup throws, or when the
            // linked device is not a ContactSensor.
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN
        }
}
