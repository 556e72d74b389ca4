/*
 * Holds a device attribute's name, type and value, read from JSON where any missing key becomes an
 * empty string.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceAttribute(var name: String, var type: String, var value: String) {
    constructor(json: JSONObject) : this(
            name = json.optString("name"),
            type = json.optString("type"),
            value = json.optString("value")
    )
}
