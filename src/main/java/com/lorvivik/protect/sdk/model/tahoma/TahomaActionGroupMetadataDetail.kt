/*
 * Holds the version number and icon string nested under metadata's "tahoma" key.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TahomaActionGroupMetadataDetail(
    val version: Int,
    val icon: String
)
