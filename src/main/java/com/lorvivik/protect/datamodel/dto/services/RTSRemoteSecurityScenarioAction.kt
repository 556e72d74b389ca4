/*
 * Mutable JSON model of an action with an optional trigger, enabled flag and control, each null by
 * default.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.RtsControl
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RTSRemoteSecurityScenarioAction(
  @Json(name = "trigger") var trigger: SecurityScenarioTrigger? = null,
  @Json(name = "is_enabled") var isEnabled: Boolean? = null,
  @Json(name = "control") var control: RtsControl? = null,
) {
  /**
   * Copies only the non-null fields of config onto this and returns this; a null config changes
   * nothing, and a null field cannot clear a value.
   */
  fun update(config: RTSRemoteSecurityScenarioAction?): RTSRemoteSecurityScenarioAction {
    config?.let {
      it.trigger?.let { trig -> this.trigger = trig }
      it.isEnabled?.let { enab -> this.isEnabled = enab }
      it.control?.let { ctrl -> this.control = ctrl }
    }
    return this
  }
}
