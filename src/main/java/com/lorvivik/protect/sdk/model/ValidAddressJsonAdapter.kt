/*
 * Reads and writes ValidAddress as a JSON object with five string keys, all through one shared
 * String adapter. fromJson collects each known key into a local, throws on an explicit JSON null
 * and skips unknown keys along with their values. It then copies the collected values onto a fresh
 * ValidAddress, keeping the empty-string default for any key that never appeared. toJson writes
 * all five keys in a fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ValidAddress].
 */
public class ValidAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ValidAddress>() {
    /**
     * Each name's position is the number selectName returns, so this order must match the 0 to 4
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "name", "postcode", "citycode",
            "city")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "label")

    public override fun toString(): String = "GeneratedJsonAdapter(ValidAddress)"

    public override fun fromJson(reader: JsonReader): ValidAddress {
        var label: String? = null
        var name: String? = null
        var postcode: String? = null
        var citycode: String? = null
        var city: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result means the JSON held null, and throwing keeps the non-null String
                // fields from being filled silently, whereas a missing key is tolerated.
                0 -> label =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> postcode =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postcode", "postcode", reader)
                3 -> citycode =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("citycode", "citycode", reader)
                4 -> city =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ValidAddress().apply {
            // Elvis falls back to the value set by the constructor, so for input {"city":"Paris"}
            // only city changes and the other four stay "".
            this.label = label ?: this.label
            this.name = name ?: this.name
            this.postcode = postcode ?: this.postcode
            this.citycode = citycode ?: this.citycode
            this.city = city ?: this.city
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ValidAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("postcode")
        stringAdapter.toJson(writer, value_.postcode)
        writer.name("citycode")
        stringAdapter.toJson(writer, value_.citycode)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.endObject()
    }
}
