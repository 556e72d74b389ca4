/*
 * Holds a scenario's id, name, icon and index; Moshi generates its adapter, mapping id and index
 * to other JSON keys.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LorvivikProtectTahomaScenario(
  @Json(name = "tahoma_id") var id: String,
  var name: String,
  var icon: String,
  @Json(name = "index_scenario") var index: Int
)
