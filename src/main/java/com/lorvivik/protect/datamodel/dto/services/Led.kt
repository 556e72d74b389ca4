/*
 * Holds nullable LED settings bound to JSON keys, with an in-place merge of partial updates.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
generateAdapter = true
)
class Led(
    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,
    @Json(name = "led_pattern")
    var ledPattern: String? = null,
    @Json(name = "color")
    var color: String? = null,
    @Json(name = "brightness")
    var brightness: Int? = null
) {

    /**
     * Only non-null fields of led are copied, so with this.brightness 50 and led.brightness null,
     * brightness stays 50. The method returns this.
     */
    fun update(led: Led?) : Led {
        led?.let {
            it.isEnabled?.let { this.isEnabled = it }
            it.ledPattern?.let { this.ledPattern = it }
            it.color?.let { this.color = it }
            it.brightness?.let { this.brightness = it }
        }
        return this
    }
}
