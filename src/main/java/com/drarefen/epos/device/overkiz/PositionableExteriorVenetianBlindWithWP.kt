package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Exterior venetian blind, WP variant; all behaviour is inherited.
 */
open class PositionableExteriorVenetianBlindWithWP(json: JSONObject) : PositionableExteriorVenetianBlind(json)
