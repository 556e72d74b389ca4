/*
 * Gives a 4T sliding gate the same metadata-based state as the other sliding gate, but without the
 * YOKIS path. The linked ContactSensor is the only source, and any failure yields UNKNOWN.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.manager.DeviceManager
import org.json.JSONObject

open class OpenCloseSlidingGate4T(jsonObject: JSONObject) : RTSDevice4T(jsonObject) {

    val openCloseState: EPOSDevicesStates.OpenCloseStates
        get() {
            // The state comes from the contact sensor referenced in the metadata
            if (metadata.isNotEmpty()) {
                // A parse error is caught and logged here, so a bad metadata string gives UNKNOWN
                // instead of an exception.
                try {
                    val jsonObject = JSONObject(metadata)
                    val deviceUrl = jsonObject.optString("deviceURL")
                    val contactSensorAssociated = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)
                    if (contactSensorAssociated is ContactSensor) {
                        return if (contactSensorAssociated.isOpen) {
                            EPOSDevicesStates.OpenCloseStates.OPEN
                        } else {
                            EPOSDevicesStates.OpenCloseStates.CLOSE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return EPOSDevicesStates.OpenCloseStates.UNKNOWN
        }
}
