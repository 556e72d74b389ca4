/*
 * Three security levels that can be commanded, sent as "idle", "armed" or "partial".
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SecurityLevelCommand {
    @Json(name = "idle") Idle,
    @Json(name = "armed") Armed,
    @Json(name = "partial") Partial
}
