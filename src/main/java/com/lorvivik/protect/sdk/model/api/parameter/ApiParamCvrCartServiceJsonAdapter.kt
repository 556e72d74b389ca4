/*
 * Reads and writes ApiParamCvrCartService as a JSON object with the keys "camera_ids" and
 * "selected". fromJson first gathers each key into a local value with a set flag. It then creates
 * the object with its no-argument constructor and overwrites only the properties whose keys
 * appeared, so absent keys keep the defaults of a fresh instance. toJson always writes both keys
 * in a fixed order.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Moshi adapter for [ApiParamCvrCartService].
 */
class ApiParamCvrCartServiceJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamCvrCartService>() {
    /**
     * Options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("camera_ids", "selected")

    /**
     * Nullable list of string adapter.
     */
    private val nullableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            setOf<Annotation>(),
            "cameraIds")

    /**
     * Boolean adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, setOf<Annotation>(), "isSelected")

    /**
     * To string.
     */
    override fun toString(): String {
        // 44 is the label length: 21 for the prefix, 22 for the class name and 1 for the closing
        // parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("ApiParamCvrCartService").append(')')
        }
    }

    /**
     * From json.
     */
    override fun fromJson(reader: JsonReader): ApiParamCvrCartService {
        var cameraIds: MutableList<String>? = null
        // The flags tell "key absent" apart from "key present with null". In both cases cameraIds
        // is null, but only a present key may replace the default empty list.
        var cameraIdsSet = false
        var isSelected: Boolean? = null
        var isSelected_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // camera_ids goes through a nullable adapter, so {"camera_ids":null} is
                    // accepted and recorded as set.
                    cameraIds = nullableListOfStringAdapter.fromJson(reader)
                    cameraIdsSet = true
                }
                1 -> {
                    // "selected" uses a primitive boolean adapter, so {"selected":null} throws
                    // here instead of storing null.
                    isSelected =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isSelected", "selected", reader)
                    isSelected_set = true
                }
            }
        }
        reader.endObject()
        val result = ApiParamCvrCartService()
        // An explicit value, null included, replaces the default list
        if (cameraIdsSet) {
            result.cameraIds = cameraIds
        }
        // The flag is set only after a non-null read, so the !! cannot fail. Without the key, the
        // property keeps whatever the new instance already holds.
        result.isSelected = if (isSelected_set) isSelected!! else result.isSelected
        return result
    }

    /**
     * To json.
     */
    override fun toJson(writer: JsonWriter, value_: ApiParamCvrCartService?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("camera_ids")
        // A null cameraIds is handed to the nullable list adapter. Whether the writer then emits
        // null or drops the pair depends on its null-serialization setting.
        nullableListOfStringAdapter.toJson(writer, value_.cameraIds)
        writer.name("selected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
