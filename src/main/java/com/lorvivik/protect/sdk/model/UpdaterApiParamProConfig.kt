/*
 * Holds the list of authorized profile names, empty when none are given.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdaterApiParamProConfig {
  @Json(name="authorized_profiles")
  var authorizedProfiles: List<String> = emptyList()
}
