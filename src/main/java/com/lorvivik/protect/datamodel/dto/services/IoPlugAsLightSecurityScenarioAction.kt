/*
 * Holds a plug-as-light's optional security-scenario settings (trigger, enabled flag and switch
 * control), each under its own JSON key and null by default.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoPlugAsLightSecurityScenarioAction(
    @Json(name = "trigger")
    var trigger: SecurityScenarioTrigger? = null,

    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,

    @Json(name = "control")
    var control: SwitchControl? = null
) {
    /**
     * Merges only the non-null fields of other into this, so omitted fields keep their values and
     * none can be cleared here; it returns this.
     */
    fun update(other: IoPlugAsLightSecurityScenarioAction?) = this.apply {
        other?.let {
            it.trigger?.let { v -> this.trigger = v }
            it.isEnabled?.let { v -> this.isEnabled = v }
            it.control?.let { v -> this.control = v }
        }
    }
}
