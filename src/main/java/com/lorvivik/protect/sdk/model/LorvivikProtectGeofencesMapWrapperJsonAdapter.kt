/*
 * Reads and writes LorvivikProtectGeofencesMapWrapper as a JSON object with the single key
 * geofenceAsMap. The map itself is handled by a Moshi adapter built for the parameterized map
 * type. Reading skips any other keys. A missing key leaves the empty LinkedHashMap default, while
 * an explicit null throws. Writing always names the one key.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class LorvivikProtectGeofencesMapWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LorvivikProtectGeofencesMapWrapper>() {
    /**
     * The JSON key is the property name itself, not snake_case as in the geofence adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geofenceAsMap")

    /**
     * Each list element is read with whatever LorvivikProtectGeofence adapter the Moshi instance
     * resolves.
     */
    private val geofenceMapAdapter: JsonAdapter<MutableMap<String, List<LorvivikProtectGeofence>>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java, String::class.java, Types.newParameterizedType(
                List::class.java,
                LorvivikProtectGeofence::class.java
            )
            ), emptySet(), "geofenceAsMap"
        )

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("LorvivikProtectGeofencesMapWrapper")
        append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LorvivikProtectGeofencesMapWrapper {
        var geofenceAsMap: MutableMap<String, List<LorvivikProtectGeofence>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If geofenceAsMap appears more than once, the last decoded map replaces the
                    // earlier ones.
                    geofenceAsMap = geofenceMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "geofenceAsMap", "geofenceAsMap", reader
                    )
                }
            }
        }
        reader.endObject()

        val result = LorvivikProtectGeofencesMapWrapper()
        // The decoded map replaces the default instead of being merged into it, so the map's
        // concrete type is whatever the delegate adapter produced.
        result.geofenceAsMap = geofenceAsMap ?: result.geofenceAsMap
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: LorvivikProtectGeofencesMapWrapper?) {
        // Null is refused here as in the geofence adapter; a caller that needs null output must
        // wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geofenceAsMap")
        geofenceMapAdapter.toJson(writer, value_.geofenceAsMap)
        writer.endObject()
    }
}
