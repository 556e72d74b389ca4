/*
 * Describes a device command by name, qualified name and parameter count; from JSON, the count
 * comes from "nparams" and defaults to 0.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceCommandDefinition(
    val commandName: String,
    val qualifiedName: String,
    val numberOfParams: Int
) {
    constructor(json: JSONObject) : this(
        commandName = json.optString("commandName"),
        qualifiedName = json.optString("qualifiedName"),
        numberOfParams = json.optInt("nparams")
    )
}
