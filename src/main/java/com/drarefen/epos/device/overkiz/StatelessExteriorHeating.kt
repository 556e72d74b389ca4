package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * An exterior heater switched on and off by radio commands, without reporting its state.
 */
open class StatelessExteriorHeating(jsonObject: JSONObject) : StatelessOnOff(jsonObject)
