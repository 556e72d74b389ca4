/*
 * Reads and writes ApiParamMountType as {"mounting_method": ...}. The JSON form of the value is
 * decided by the LorvivikDeviceMountType adapter, which is taken from the Moshi instance when this
 * adapter is constructed. fromJson loops over the keys, keeps the last mounting_method it sees and
 * then constructs the object. toJson wraps the delegated value in the same one-key object, so both
 * directions depend on that one adapter.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.lorvivik.protect.sdk.model.LorvivikDeviceMountType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Moshi adapter for [ApiParamMountType].
 */
class ApiParamMountTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamMountType>() {
    /**
     * Options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mounting_method")

    /**
     * Lorvivik device mount type adapter.
     */
    private val lorvivikDeviceMountTypeAdapter: JsonAdapter<LorvivikDeviceMountType> =
        moshi.adapter(LorvivikDeviceMountType::class.java, setOf<Annotation>(), "mountType")

    /**
     * To string.
     */
    override fun toString(): String {
        // 39 is the label length: 21 for the prefix, 17 for the class name and 1 for the closing
        // parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("ApiParamMountType").append(')')
        }
    }

    /**
     * From json.
     */
    override fun fromJson(reader: JsonReader): ApiParamMountType {
        var mountType: LorvivikDeviceMountType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only "mounting_method" maps to index 0. Any other key, for example "mount_type", is
            // skipped, and if it is the only key the read ends in missingProperty.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Decoding is delegated to whatever adapter the Moshi instance supplies for
                    // LorvivikDeviceMountType. A null result from it is rejected just below.
                    mountType = lorvivikDeviceMountTypeAdapter.fromJson(reader)
                    if (mountType == null) {
                        throw unexpectedNull("mountType", "mounting_method", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Reached with mountType null only when the key never appeared. For {} this throws, naming
        // both the property and the JSON key.
        return ApiParamMountType(mountType ?: throw missingProperty("mountType", "mounting_method", reader))
    }

    /**
     * To json.
     */
    override fun toJson(writer: JsonWriter, value_: ApiParamMountType?) {
        if (value_ == null) {
            // Null input throws before anything is written, so the writer is left untouched.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mounting_method")
        // Encoding goes through the same delegated adapter that decoding uses, so the written form
        // matches what fromJson accepts.
        lorvivikDeviceMountTypeAdapter.toJson(writer, value_.mountType)
        writer.endObject()
    }
}
