/*
 * Device mount types, each read and written as the lowercase string in its @Json name.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json

public enum class LorvivikDeviceMountType {
    @Json(name = "undefined") UNDEFINED,
    @Json(name = "screwed") SCREWED,
    @Json(name = "glued") GLUED,
    @Json(name = "furniture") FURNITURE,
}
