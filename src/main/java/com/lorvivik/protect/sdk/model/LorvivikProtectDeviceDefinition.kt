/*
 * Holds a device definition's id, label and type, which stay empty strings unless Moshi fills
 * them; the id comes from the device_definition_id key.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikProtectDeviceDefinition {
  @Json(name = "device_definition_id") var deviceDefinitionId = ""
  var label = ""
  var type = ""
}
