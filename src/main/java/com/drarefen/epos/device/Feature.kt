/*
 * Holds a feature's name and commandLess/stateLess flags; the JSON constructor turns missing keys
 * into empty and false values.
 */
package com.drarefen.epos.device

import org.json.JSONObject

data class Feature(val name: String, val commandLess: Boolean, val stateLess: Boolean) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("name"),
        jsonObject.optBoolean("commandLess"),
        jsonObject.optBoolean("stateLess")
    )
}
