/*
 * Maps automation scan settings to JSON keys, all nullable and null by default, and merges partial
 * updates into an existing instance in place.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AutomationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AutomationScan(
    @Json(name = "start")
    var start: Boolean? = null,

    @Json(name = "delay")
    var delay: Int? = null,

    @Json(name = "timeout")
    var timeout: Int? = null,

    @Json(name = "type")
    var type: AutomationType? = null,

    @Json(name = "done")
    var done: Boolean? = null
) {
    /**
     * Copies only the argument's non-null properties, so no property can be reset to null this
     * way; a null argument changes nothing, and this instance is returned.
     */
    fun update(automationScan: AutomationScan?) = apply {
        automationScan?.start?.let { this.start = it }
        automationScan?.delay?.let { this.delay = it }
        automationScan?.timeout?.let { this.timeout = it }
        automationScan?.type?.let { this.type = it }
        automationScan?.done?.let { this.done = it }
    }
}
