/*
 * Holds one action group read from JSON; its "metadata" key stays a raw JSON string, and
 * metadata() parses it anew on each call, giving null when absent.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.lorvivik.protect.sdk.SdkConfig
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TahomaActionGroup(
    val creationTime: Double,
    val label: String,
    @Json(name = "metadata")
    val metadataRaw: String?,
    val shortcut: Boolean,
    val oid: String
) {
    fun metadata(): TahomaActionGroupMetadata? =
        metadataRaw?.let { SdkConfig.MOSHI.adapter(TahomaActionGroupMetadata::class.java).fromJson(it) }
}
