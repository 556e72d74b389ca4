/*
 * A sliding gate variant that adds nothing to its RTSDevice base.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class OpenCloseSlidingGateWithPedestrianPosition(jsonObject: JSONObject) : RTSDevice(jsonObject)
