/*
 * Holds a scenario action's trigger, enabled flag and optional control string, which Moshi maps to
 * "trigger", "is_enabled" and "control".
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericSecurityScenariosAction(
  @Json(name = "trigger") var trigger: SecurityScenarioTrigger,
  @Json(name = "is_enabled") var isEnabled: Boolean,
  @Json(name = "control") var control: String? = null
)
