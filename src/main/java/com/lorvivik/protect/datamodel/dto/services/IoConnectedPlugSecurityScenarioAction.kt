/*
 * Holds one connected-plug scenario action (trigger, enabled flag, switch control), all nullable
 * and mapped to snake_case JSON names for Moshi.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoConnectedPlugSecurityScenarioAction (
    @Json(name = "trigger") var trigger : SecurityScenarioTrigger? = null,
    @Json(name = "is_enabled") var isEnabled : Boolean? = null,
    @Json(name = "control") var control : SwitchControl? = null,
    ) {
    /**
     * Merges in place: each non-null field of entity overwrites this one, a null entity changes
     * nothing, and this is returned, so update never clears a field to null.
     */
    fun update(entity : IoConnectedPlugSecurityScenarioAction?) : IoConnectedPlugSecurityScenarioAction {
        entity?.let {
            it.trigger?.let { value -> this.trigger = value }
            it.isEnabled?.let { value -> this.isEnabled = value }
            it.control?.let { value -> this.control = value }
        }
        return this
    }
    }
