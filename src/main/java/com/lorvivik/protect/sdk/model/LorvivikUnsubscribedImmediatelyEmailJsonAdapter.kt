/*
 * Converts between JSON objects and LorvivikUnsubscribedImmediatelyEmail for Moshi, using the
 * single key email. fromJson records in a bit mask whether email was present. It then either calls
 * the public constructor with the read value or, when the key is missing, calls the
 * default-arguments constructor through reflection so the class's declared default applies. That
 * constructor is looked up once and cached. toJson writes the flag back under the same key.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LorvivikUnsubscribedImmediatelyEmailJsonAdapter(moshi: Moshi) : JsonAdapter<LorvivikUnsubscribedImmediatelyEmail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "email")

    @Volatile private var constructorRef: Constructor<LorvivikUnsubscribedImmediatelyEmail>? = null

    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(LorvivikUnsubscribedImmediatelyEmail)") }

    override fun fromJson(reader: JsonReader): LorvivikUnsubscribedImmediatelyEmail {
        var mask: Int = -1
        // Starts as false rather than null, so the !! below never throws; on the reflective path
        // the value passed is ignored because the mask requests the default.
        var email: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    email = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader))
                    // Clearing bit 0 changes mask from -1 to 4294967294L.toInt(), which is -2,
                    // marking email as supplied.
                    mask = mask and 4294967294L.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object, or one with only unknown keys, leaves mask at -1 and falls through to
        // the reflective constructor; a JSON null for email throws before reaching here.
        if (mask == 4294967294L.toInt()) {
            return LorvivikUnsubscribedImmediatelyEmail(email!!)
        }
        // The synthetic default-arguments constructor is looked up once and cached
        val localConstructor: Constructor<LorvivikUnsubscribedImmediatelyEmail> = this.constructorRef
            ?: LorvivikUnsubscribedImmediatelyEmail::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask -1 tells the synthetic constructor to use the default for email; the final null
        // fills its marker parameter.
        return localConstructor.newInstance(
            email,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: LorvivikUnsubscribedImmediatelyEmail?) {
        // Null values are rejected; wrap the adapter with nullSafe to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        booleanAdapter.toJson(writer, value.email)
        writer.endObject()
    }
}
