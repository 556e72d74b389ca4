/*
 * Converts UpdaterApiParamProConfigNoContact2 to and from a JSON object whose only recognised key
 * is "contact2". The value itself goes through whatever adapter Moshi supplies for JsonNull.
 * fromJson notes whether the key appeared, so the model's own default survives when the key is
 * absent, while toJson always writes the key.
 */
package com.lorvivik.protect.sdk.model

import com.google.gson.JsonNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [UpdaterApiParamProConfigNoContact2].
 */
public class UpdaterApiParamProConfigNoContact2JsonAdapter(moshi: Moshi) :
        JsonAdapter<UpdaterApiParamProConfigNoContact2>() {
    /**
     * Index 0 here is the number selectName returns for "contact2", which picks the first branch
     * in fromJson, so the order must match those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contact2")

    private val nullableJsonNullAdapter: JsonAdapter<JsonNull?> =
            moshi.adapter<JsonNull?>(JsonNull::class.java, emptySet(), "contact2")

    public override fun toString(): String = "GeneratedJsonAdapter(UpdaterApiParamProConfigNoContact2)"

    public override fun fromJson(reader: JsonReader): UpdaterApiParamProConfigNoContact2 {
        var contact2: JsonNull? = null
        // Presence is tracked apart from the value because a present key that decodes to null must
        // still overwrite the default, while an absent key must not.
        var contact2Set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contact2 = nullableJsonNullAdapter.fromJson(reader)
                    contact2Set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdaterApiParamProConfigNoContact2().apply {
            if (contact2Set) {
                this.contact2 = contact2
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UpdaterApiParamProConfigNoContact2?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact2")
        nullableJsonNullAdapter.toJson(writer, value_.contact2)
        writer.endObject()
    }
}
