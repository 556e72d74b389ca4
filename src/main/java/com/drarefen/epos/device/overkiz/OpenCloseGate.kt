/*
 * Models an RTS gate whose open or closed state is taken from a linked contact sensor. The sensor
 * is named by the "deviceURL" key of the gate's metadata JSON. It also sends a
 * go-to-memorized-position command, but only for YOKIS devices.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class OpenCloseGate(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    val openCloseState: OpenCloseStates
        get() {
            // Empty metadata, a metadata parse failure, an unknown URL and a linked device that is
            // not a ContactSensor all fall through to UNKNOWN.
            if (metadata.isNotEmpty()) {
                try {
                    // optString returns an empty string when the key is absent, and the URL lookup
                    // then runs with that empty string.
                    val linkedDeviceUrl = JSONObject(metadata).optString("deviceURL")
                    val device = DeviceManager.getInstance().getDeviceByUrl(linkedDeviceUrl)
                    device?.let { magDevice ->
                        if (magDevice is ContactSensor) {
                            return if (magDevice.isOpen) OpenCloseStates.OPEN else OpenCloseStates.CLOSE
                        }
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }
            return OpenCloseStates.UNKNOWN
        }

    fun applyGoToMemorizedPosition(label: String?): String? {
        // Returns null without sending anything when the protocol is not YOKIS.
        return if (isProtocol(Protocol.YOKIS)) applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false) else null
    }
}
