/*
 * Holds nullable jamming fields bound to JSON keys, with an in-place merge of partial updates.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
generateAdapter = true
)
class Jamming(
    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,
    @Json(name = "is_detected")
    var isDetected: Boolean? = null,
    @Json(name = "jamming_threshold")
    var jammingThreshold: Int? = null
) {

    /**
     * Only non-null fields of jamming overwrite this. A null argument changes nothing, and the
     * method returns this.
     */
    fun update(jamming: Jamming?) : Jamming {
        jamming?.let {
            it.isEnabled?.let { this.isEnabled = it }
            it.isDetected?.let { this.isDetected = it }
            it.jammingThreshold?.let { this.jammingThreshold = it }
        }
        return this
    }

}
