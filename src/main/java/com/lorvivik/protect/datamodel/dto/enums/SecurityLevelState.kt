/*
 * Security level states; beside the three command values this set adds pre_armed and pre_partial,
 * each decoded from its @Json string.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SecurityLevelState {
    @Json(name = "idle") Idle,
    @Json(name = "pre_armed") PreArmed,
    @Json(name = "armed") Armed,
    @Json(name = "pre_partial") PrePartial,
    @Json(name = "partial") Partial
}
