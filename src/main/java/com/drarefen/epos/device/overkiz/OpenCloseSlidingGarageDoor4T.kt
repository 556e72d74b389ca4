/*
 * A sliding garage door type on the RTSDevice4T base, with no members of its own.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class OpenCloseSlidingGarageDoor4T(jsonObject: JSONObject) : RTSDevice4T(jsonObject)
