/*
 * Does the same as OpenCloseGate on an RTSDevice4T base, taking OPEN or CLOSE from the
 * ContactSensor named by "deviceURL" in the metadata. It has no memorized-position command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.manager.DeviceManager
import org.json.JSONObject

open class OpenCloseGate4T(jsonObject: JSONObject) : RTSDevice4T(jsonObject) {

    val openCloseState: OpenCloseStates
        get() {
            // Every path that does not reach a linked ContactSensor, including a parse exception,
            // ends in UNKNOWN.
            if (metadata.isNotEmpty()) {
                try {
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
}
