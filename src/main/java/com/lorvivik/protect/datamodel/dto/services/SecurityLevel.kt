/*
 * Mutable JSON model of a security level with a current state, a requested command, an arm tempo
 * integer and a night-mode support flag, all optional and null by default.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityLevelCommand
import com.lorvivik.protect.datamodel.dto.enums.SecurityLevelState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SecurityLevel(
  @Json(name = "state") var state: SecurityLevelState? = null,
  @Json(name = "requested_state") var requestedState: SecurityLevelCommand? = null,
  @Json(name = "arm_tempo") var armTempo: Int? = null,
  @Json(name = "night_mode_support") var nightModeSupport: Boolean? = null,
) {
  /**
   * Merges config into this field by field, copying only non-null values, and returns this; a null
   * config or all-null fields leave this unchanged.
   */
  fun update(config: SecurityLevel?): SecurityLevel {
    config?.let {
      it.state?.let { state -> this.state = state }
      it.requestedState?.let { reqState -> this.requestedState = reqState }
      it.armTempo?.let { aTempo -> this.armTempo = aTempo }
      it.nightModeSupport?.let { nModeSupport -> this.nightModeSupport = nModeSupport }
    }
    return this
  }
}
