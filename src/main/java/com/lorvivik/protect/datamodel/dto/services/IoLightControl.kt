/*
 * Holds one optional light control value, serialized under the JSON key control.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.DimmableLightControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoLightControl(
    @Json(name = "control")
    var control: DimmableLightControl? = null
) {
    /**
     * Copies other's control only when it is non-null, so it can never clear the value; a null
     * other changes nothing, and this is returned.
     */
    fun update(other: IoLightControl?) = this.apply {
        other?.let {
            it.control?.let { v -> this.control = v }
        }
    }
}
