/*
 * Converts Cloud to and from a JSON object with the single key prefix_env, read and written
 * through the String adapter of Moshi. fromJson tracks with one mask bit whether that key was
 * seen. When the key is missing, it builds the object through a cached reflected defaults
 * constructor.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * class CloudJsonAdapter : JsonAdapter<Cloud>
 * ```
 *
 * @constructor Creates the adapter, resolving field adapters from [moshi].
 */
class CloudJsonAdapter(moshi: Moshi) : JsonAdapter<Cloud>() {

    /**
     * Position 0 is the only match that selectName can return here, and it corresponds to branch 0
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("prefix_env")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "prefixEnv")

    @Volatile
    private var constructorRef: Constructor<Cloud>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Cloud").append(')')
    }

    override fun fromJson(reader: JsonReader): Cloud {
        var fr1: String? = null
        // An empty object {} leaves the mask at -1, so prefixEnv takes its null default.
        // {"prefix_env": null} gives -2 and passes null directly.
        var maskBits = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fr1 = stringAdapter.fromJson(reader)
                    maskBits = maskBits and 1.inv()
                }
            }
        }
        reader.endObject()

        // The field was present: no default needed.
        if (maskBits == -2) {
            return Cloud(fr1)
        }
        // The lookup matches a constructor taking the String parameter, the Int mask and the
        // marker. It is stored in constructorRef, so reflection runs once per adapter.
        val ref = constructorRef ?: Cloud::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        return ref.newInstance(fr1, maskBits, null)
    }

    /**
     * Throws on a null Cloud itself, but a null prefixEnv is handed to the String adapter.
     */
    override fun toJson(writer: JsonWriter, value_: Cloud?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("prefix_env")
        stringAdapter.toJson(writer, value_.prefixEnv)

        writer.endObject()
    }
}
