/*
 * Works out whether a sliding gate is open or closed, afresh on each read of openCloseState. YOKIS
 * gates report this in their own device state. Other gates, and YOKIS gates without a usable
 * value, use a ContactSensor whose URL is stored in the metadata JSON and looked up through the
 * shared DeviceManager. Any path that cannot settle the state ends in UNKNOWN.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class OpenCloseSlidingGate(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    val openCloseState: EPOSDevicesStates.OpenCloseStates
        get() {
            if (isProtocol(Protocol.YOKIS)) {
                "core:OpenClosedState".state(this)?.value?.let {
                    if (it == "open") {
                        return EPOSDevicesStates.OpenCloseStates.OPEN
                    } else if (it == "closed") {
                        return EPOSDevicesStates.OpenCloseStates.CLOSE
                    } else {
                        // Only the exact lowercase strings match, so a value such as "Open" gives
                        // UNKNOWN without trying the sensor.
                        return EPOSDevicesStates.OpenCloseStates.UNKNOWN
                    }
                }
            }

            // Otherwise use the contact sensor referenced in the metadata
            if (metadata.isNotEmpty()) {
                // Malformed metadata JSON throws inside this block and is only logged, which
                // leaves the getter to return UNKNOWN.
                try {
                    val jsonObject = JSONObject(metadata)
                    val deviceUrl = jsonObject.optString("deviceURL")
                    val contactSensorAssociated = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)
                    // Any other device type returned by the lookup skips this branch.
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
