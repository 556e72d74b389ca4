/*
 * A device type with no members of its own, relying entirely on OGPDevice.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import org.json.JSONObject

open class Untyped constructor(json: JSONObject) : OGPDevice(json) {

}
