/*
 * Wraps the metadata JSON object, whose single required key is "tahoma".
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TahomaActionGroupMetadata(
    val tahoma: TahomaActionGroupMetadataDetail
)
