/*
 * Carries one mutable country string, serialized by a Moshi adapter.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamUserCountry(
        var country: String
)
