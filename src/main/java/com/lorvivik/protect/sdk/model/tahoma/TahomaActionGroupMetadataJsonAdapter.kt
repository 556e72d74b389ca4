/*
 * Reads and writes TahomaActionGroupMetadata as a JSON object holding one required "tahoma"
 * object. The nested object goes through the detail adapter obtained from Moshi at construction,
 * so the detail's own required-key checks run inside this adapter's read loop.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TahomaActionGroupMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TahomaActionGroupMetadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tahoma")

    private val tahomaActionGroupMetadataDetailAdapter: JsonAdapter<TahomaActionGroupMetadataDetail>
            = moshi.adapter(TahomaActionGroupMetadataDetail::class.java, emptySet(), "tahoma")

    /**
     * Capacity 47 is 21 prefix characters, plus 25 for the class name, plus 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TahomaActionGroupMetadata").append(')')
    }

    override fun fromJson(reader: JsonReader): TahomaActionGroupMetadata {
        var tahoma: TahomaActionGroupMetadataDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "tahoma" value of JSON null throws here; any other keys beside it are skipped
                // by the -1 branch.
                0 -> tahoma = tahomaActionGroupMetadataDetailAdapter.fromJson(reader) ?:
                        throw unexpectedNull("tahoma", "tahoma", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with tahoma unset and throws.
        return TahomaActionGroupMetadata(tahoma ?: throw missingProperty("tahoma", "tahoma", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: TahomaActionGroupMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tahoma")
        // The detail adapter writes the nested object, so its key order follows that adapter.
        tahomaActionGroupMetadataDetailAdapter.toJson(writer, value.tahoma)
        writer.endObject()
    }
}
