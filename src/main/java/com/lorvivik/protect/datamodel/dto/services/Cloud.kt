package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ```
 * class Cloud
 * ```
 */
@JsonClass(generateAdapter = true)
class Cloud(
    @Json(name = "prefix_env") var prefixEnv: String? = null
) {

    /**
     * Update with not null values from the given data.
     * @param cloud is data updated.
     * @return this instance, updated.
     */
    fun update(cloud: Cloud?): Cloud {
        // A null argument or a null prefixEnv leaves the current value unchanged.
        cloud?.prefixEnv?.let { s ->
            this@Cloud.prefixEnv = s
        }
        return this
    }
}
