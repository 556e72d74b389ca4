/*
 * Exposes RTSDevice4T unchanged as an open class for further subclassing.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class RTSGeneric4T(json: JSONObject) : RTSDevice4T(json)
