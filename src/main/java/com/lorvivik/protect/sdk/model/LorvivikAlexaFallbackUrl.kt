/*
 * Moshi model holding a browser URL and an app URL, each defaulting to an empty string.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class LorvivikAlexaFallbackUrl {
    @Json(name = "browser_url")
    public var browserUrl: String = ""

    @Json(name = "app_url")
    public var appUrl: String = ""
}
