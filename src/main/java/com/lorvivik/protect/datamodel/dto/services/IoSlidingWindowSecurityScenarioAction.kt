package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.MoveControl
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This is special configuration if you want trigger 'Io Sliding window'
 *
 * @property trigger [SecurityScenarioTrigger] use this property
 * to tell when the 'Io Sliding window'
 * will be trigged.
 * @property isEnabled [Boolean] This property is to enable/disable
 * triggering for 'Io Sliding window'
 * @property control [MoveControl]
 * @constructor Create empty [IoSlidingWindowSecurityScenarioAction] object
 */
@JsonClass(generateAdapter = true)
class IoSlidingWindowSecurityScenarioAction(
    @Json(name = "trigger")
    var trigger: SecurityScenarioTrigger? = null,
    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,
    @Json(name = "control")
    var control: MoveControl? = null,
) {
    /**
     * Merges in place: each non-null field of the argument overwrites this one, and null fields
     * leave it as it is. A field can never be reset to null this way. Returns this for chaining.
     */
    fun update(action: IoSlidingWindowSecurityScenarioAction?): IoSlidingWindowSecurityScenarioAction {
        action?.let {
            action.trigger?.let {
                this.trigger = it
            }
            action.isEnabled?.let {
                this.isEnabled = it
            }
            action.control?.let {
                this.control = it
            }
        }
        return this
    }
}
