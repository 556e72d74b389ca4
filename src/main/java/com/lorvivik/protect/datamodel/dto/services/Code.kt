package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ```
 * class Code
 * ```
 */
@JsonClass(generateAdapter = true)
class Code(
    @Json(name = "index") var index: Int? = null,
    @Json(name = "hashed_code") var hashedCode: String? = null,
    @Json(name = "is_enabled") var isEnabled: Boolean? = null
) {

    /**
     * Update with not null values from the given data.
     * @param code is data updated.
     * @return this instance, updated.
     */
    fun update(code: Code?): Code {
        // A null argument or a null field keeps the current value, so update cannot reset a field
        // to null.
        code?.index?.let { i ->
            this@Code.index = i
        }
        code?.hashedCode?.let { s ->
            this@Code.hashedCode = s
        }
        code?.isEnabled?.let { b ->
            this@Code.isEnabled = b
        }
        // It returns the receiver so that calls can be chained.
        return this
    }
}
