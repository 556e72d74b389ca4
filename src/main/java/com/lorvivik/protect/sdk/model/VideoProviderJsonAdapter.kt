/*
 * Converts VideoProvider to and from JSON with one adapter per field type: the two enums, a
 * non-null String for access_token and a nullable String for refresh_token. fromJson fills locals
 * while scanning keys, then builds a default VideoProvider and overwrites only what the input
 * supplied. The three nullable fields use presence flags, so an explicit null replaces the
 * default. access_token falls back to its empty default when absent but throws on an explicit
 * null. toJson writes all four keys, nulls included.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VideoProvider].
 */
public class VideoProviderJsonAdapter(moshi: Moshi) : JsonAdapter<VideoProvider>() {
    /**
     * The indices 0 to 3 returned by selectName follow this order and pick the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "access_token", "refresh_token",
            "error")

    private val nullableProviderAdapter: JsonAdapter<VideoProvider.Provider?> =
            moshi.adapter<VideoProvider.Provider?>(VideoProvider.Provider::class.java, emptySet(), "provider")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "accessToken")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "refreshToken")

    private val nullableErrorAdapter: JsonAdapter<VideoProvider.Error?> =
            moshi.adapter<VideoProvider.Error?>(VideoProvider.Error::class.java, emptySet(), "error")

    public override fun toString(): String = "GeneratedJsonAdapter(VideoProvider)"

    public override fun fromJson(reader: JsonReader): VideoProvider {
        var provider: VideoProvider.Provider? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var error: VideoProvider.Error? = null
        // Flags are needed because null is a legal value for these three fields, so it cannot
        // signal that a key was missing.
        var providerSet = false
        var refreshTokenSet = false
        var errorSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    provider = nullableProviderAdapter.fromJson(reader)
                    providerSet = true
                }
                // Only accessToken rejects JSON null, and the thrown error names both the Kotlin
                // property and the JSON key.
                1 -> accessToken =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "access_token",
                                reader)
                2 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    refreshTokenSet = true
                }
                3 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    errorSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoProvider().apply {
            if (providerSet) {
                this.provider = provider
            }
            // For {"provider":"dropbox"}, accessToken stays "" here, while refreshToken and error
            // keep their null defaults because their flags stay false.
            this.accessToken = accessToken ?: this.accessToken
            if (refreshTokenSet) {
                this.refreshToken = refreshToken
            }
            if (errorSet) {
                this.error = error
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value_: VideoProvider?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        nullableProviderAdapter.toJson(writer, value_.provider)
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        nullableStringAdapter.toJson(writer, value_.refreshToken)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
