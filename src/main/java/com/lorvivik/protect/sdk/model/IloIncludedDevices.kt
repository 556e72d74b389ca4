/*
 * Holds a count of included devices and their device definition id, read from JSON.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IloIncludedDevices {
    var count: Int = 0
    @Json(name = "device_definition_id")
    var deviceDefinitionId: String = ""
}
