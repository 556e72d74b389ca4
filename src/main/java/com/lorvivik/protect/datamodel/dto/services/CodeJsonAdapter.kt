/*
 * Converts Code to and from a JSON object with the keys index, hashed_code and is_enabled, using
 * Int, String and Boolean adapters resolved from Moshi. fromJson reads keys in any order, skips
 * unknown ones and clears one mask bit per key it sees. When all three keys are present it calls
 * the Code constructor directly. Otherwise it passes the mask to a cached defaults constructor,
 * which fills the missing parameters with their declared defaults. toJson always emits the keys in
 * declaration order.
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
 * class CodeJsonAdapter : JsonAdapter<Code>
 * ```
 * @constructor Creates the adapter, resolving field adapters from [moshi].
 */
class CodeJsonAdapter(moshi: Moshi) : JsonAdapter<Code>() {

    /**
     * selectName returns the position of the matched name here, so positions 0, 1 and 2 must line
     * up with the branches of the when in fromJson.
     */
    private val options = JsonReader.Options.of("index", "hashed_code", "is_enabled")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "index")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "hashedCode")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")

    @Volatile
    private var constructorRef: Constructor<Code>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Code").append(')')
    }

    override fun fromJson(reader: JsonReader): Code {
        var index: Int? = null
        var hashedCode: String? = null
        var isEnabled: Boolean? = null

        // For {"hashed_code": "x"} the mask becomes -1 and ~2 = -3, which leaves bits 1 and 4 set,
        // so index and isEnabled take their null defaults.
        var maskBits = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    index = integerAdapter.fromJson(reader)
                    maskBits = maskBits and 1.inv()
                }

                1 -> {
                    hashedCode = stringAdapter.fromJson(reader)
                    maskBits = maskBits and 2.inv()
                }

                2 -> {
                    isEnabled = booleanAdapter.fromJson(reader)
                    maskBits = maskBits and 4.inv()
                }
            }
        }
        reader.endObject()

        // All three fields were present: no defaults needed.
        if (maskBits == -8) {
            return Code(index, hashedCode, isEnabled)
        }
        // The types must follow the order of the Code constructor (Int, String, Boolean), then the
        // Int mask and the marker. Adding or reordering a Code parameter requires changing this
        // list.
        val ref = constructorRef ?: Code::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            Boolean::class.javaObjectType,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        return ref.newInstance(index, hashedCode, isEnabled, maskBits, null)
    }

    override fun toJson(writer: JsonWriter, value_: Code?) {
        // The message tells callers to wrap the adapter with nullSafe when a Code reference may be
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        integerAdapter.toJson(writer, value_.index)
        writer.name("hashed_code")
        stringAdapter.toJson(writer, value_.hashedCode)
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }
}
