/*
 * Holds one scenario's id, display name and icon name.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TahomaScenario(
    var id: String,
    var name: String,
    var iconName: String
)
