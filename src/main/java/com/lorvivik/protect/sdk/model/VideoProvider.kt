/*
 * Holds a storage provider choice, its tokens and an optional error, with Moshi names mapping the
 * snake_case keys and the dotted error strings onto these Kotlin names.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VideoProvider {
    var provider: Provider? = null

    @Json(name = "access_token")
    var accessToken: String = ""

    @Json(name = "refresh_token")
    var refreshToken: String? = null

    var error: Error? = null

    enum class Provider {
        dropbox, googledrive, onedrive
    }

    enum class Error {
        /**
         * In JSON this constant appears as the dotted string, both when read and when written.
         */
        @Json(name = "error.external_storage.not_configured_yet")
        not_configured_yet,

        @Json(name = "error.external_storage.bad_credentials")
        bad_credentials,

        @Json(name = "error.external_storage.no_space_left")
        no_space_left,

        @Json(name = "error.external_storage.generic")
        generic
    }
}
