/*
 * Holds one optional switch control value, serialized under the JSON key control.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoPlugAsLightControl(
    @Json(name = "control")
    var control: SwitchControl? = null
) {
    /**
     * Copies other's control only when it is non-null, so the value cannot be cleared this way; a
     * null other is a no-op, and this is returned.
     */
    fun update(other: IoPlugAsLightControl?) = this.apply {
        other?.let {
            it.control?.let { v -> this.control = v }
        }
    }
}
