/*
 * A separate device type that adds nothing to the inherited RTSDevice behaviour.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class UpDownWindow constructor(jsonObject: JSONObject) : RTSDevice(jsonObject)
