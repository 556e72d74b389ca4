/*
 * Holds required mac and model strings plus an integer duration, compared by value.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiParamVideophoneInstall(
        val mac: String,
        val model: String,
        val duration: Int
)
