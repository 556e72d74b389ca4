/*
 * Holds a light's optional security-scenario settings (trigger, enabled flag and control level),
 * each mapped to its own JSON key and null until set.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.DimmableLightControl
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoLightSecurityScenarioAction(
    @Json(name = "trigger")
    var trigger: SecurityScenarioTrigger? = null,

    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,

    @Json(name = "control")
    var control: DimmableLightControl? = null
) {
    /**
     * Copies each non-null field of other on its own, so a partial update keeps the fields it
     * omits and cannot set them back to null; this is returned.
     */
    fun update(other: IoLightSecurityScenarioAction?) = this.apply {
        other?.let {
            it.trigger?.let { v -> this.trigger = v }
            it.isEnabled?.let { v -> this.isEnabled = v }
            it.control?.let { v -> this.control = v }
        }
    }
}
