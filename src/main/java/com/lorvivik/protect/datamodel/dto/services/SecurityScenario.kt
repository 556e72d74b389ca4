/*
 * Mutable JSON model of a scenario with an optional trigger and enabled flag, both null by
 * default.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SecurityScenario(
  @Json(name = "trigger") var trigger: SecurityScenarioTrigger? = null,
  @Json(name = "is_enabled") var isEnabled: Boolean? = null,
  ) {
  /**
   * Copies each non-null field of config onto this and returns this; null values never clear a
   * field.
   */
  fun update(config: SecurityScenario?): SecurityScenario {
    config?.let {
      it.trigger?.let { trig -> this.trigger = trig }
      it.isEnabled?.let { enabl -> this.isEnabled = enabl }
    }
    return this
  }

}
