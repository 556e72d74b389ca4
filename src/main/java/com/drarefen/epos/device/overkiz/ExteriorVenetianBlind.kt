/*
 * Adds nothing to PositionableExteriorVenetianBlind beyond building it from JSON.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class ExteriorVenetianBlind(json: JSONObject) : PositionableExteriorVenetianBlind(json)
