/*
 * Names five alarm actions, each read from and written to JSON as the snake_case string in its
 * @Json annotation.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AlarmAction {
    @Json(name = "no_action" ) NoAction,
    @Json(name = "silent" ) Silent,
    @Json(name = "sound" ) Sound,
    @Json(name = "sound_then_siren" ) SoundThenSiren,
    @Json(name = "infinite_silent" ) InfiniteSilent
}
