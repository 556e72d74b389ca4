/*
 * Gateway type: OGPDevice built from the JSONObject, plus FirmwareFeature only.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.FirmwareFeature
import org.json.JSONObject

open class DynamicGateway(jsonObject: JSONObject): OGPDevice(jsonObject), FirmwareFeature {
}
