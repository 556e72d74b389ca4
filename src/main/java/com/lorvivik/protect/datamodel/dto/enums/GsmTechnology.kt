/*
 * Lacking @Json names, GT2G and GTLteM are written verbatim as JSON strings.
 */
package com.lorvivik.protect.datamodel.dto.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class GsmTechnology {
    GT2G, GTLteM
}
