/*
 * An RTS sliding garage door type with no members of its own.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class OpenCloseSlidingGarageDoor(jsonObject: JSONObject) : RTSDevice(jsonObject)
