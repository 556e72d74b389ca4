/*
 * Converts Calendar to and from a JSON object with five snake_case keys. Moshi supplies separate
 * adapters for Int, String, SecurityLevelState and Boolean, and both index and day_of_week share
 * the Int adapter. fromJson fills local slots and marks each key it reads in a bit mask. It then
 * builds the object either through the plain constructor or through a cached reflected constructor
 * that applies the Kotlin defaults of Calendar for absent keys. toJson writes every key in the
 * order of the options.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityLevelState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * class CalendarJsonAdapter : JsonAdapter<Calendar>
 * ```
 *
 * @constructor Creates the adapter, resolving field adapters from [moshi].
 */
class CalendarJsonAdapter(moshi: Moshi) : JsonAdapter<Calendar>() {

    /**
     * Each position here selects the branch in fromJson with the same number, so reordering these
     * names means reordering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("index", "day_of_week", "time_of_the_day", "security_level", "is_enabled")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "index")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "timeOfTheDay")
    private val securityLevelAdapter: JsonAdapter<SecurityLevelState?> =
        moshi.adapter(SecurityLevelState::class.java, emptySet(), "securityLevel")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")

    @Volatile
    private var constructorRef: Constructor<Calendar>? = null

    /**
     * The capacity of 30 is 21 characters for the prefix, 8 for Calendar and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Calendar").append(')')
    }

    override fun fromJson(reader: JsonReader): Calendar {
        var fr1: Int? = null
        var fr2: Int? = null
        var fr3: String? = null
        var fr4: SecurityLevelState? = null
        var fr5: Boolean? = null
        // Bits 1, 2, 4, 8 and 0x10 stand for the five keys in order. Reading only index and
        // is_enabled leaves the mask at -18, so day_of_week, time_of_the_day and security_level
        // fall back to their null defaults.
        var maskBits = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not listed in the options are consumed and ignored. A repeated
                    // known key simply overwrites its earlier slot.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fr1 = intAdapter.fromJson(reader)
                    maskBits = maskBits and 1.inv()
                }

                1 -> {
                    fr2 = intAdapter.fromJson(reader)
                    maskBits = maskBits and 2.inv()
                }

                2 -> {
                    fr3 = stringAdapter.fromJson(reader)
                    maskBits = maskBits and 4.inv()
                }

                3 -> {
                    fr4 = securityLevelAdapter.fromJson(reader)
                    maskBits = maskBits and 8.inv()
                }

                4 -> {
                    fr5 = booleanAdapter.fromJson(reader)
                    maskBits = maskBits and 0x10.inv()
                }
            }
        }
        reader.endObject()

        // All five fields were present: no defaults needed.
        if (maskBits == -32) {
            return Calendar(fr1, fr2, fr3, fr4, fr5)
        }
        // The parameter types must match the five constructor parameters of Calendar in order,
        // followed by the Int mask and the default-marker type. Changing the Calendar constructor
        // requires changing this list.
        val ref = constructorRef ?: Calendar::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            SecurityLevelState::class.java,
            Boolean::class.javaObjectType,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        return ref.newInstance(fr1, fr2, fr3, fr4, fr5, maskBits, null)
    }

    override fun toJson(writer: JsonWriter, value_: Calendar?) {
        if (value_ == null) {
            // Writes all five names even when a value is null. Whether null values actually appear
            // in the output depends on the serializeNulls setting of the writer.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("day_of_week")
        intAdapter.toJson(writer, value_.dayOfWeek)
        writer.name("time_of_the_day")
        stringAdapter.toJson(writer, value_.timeOfTheDay)
        writer.name("security_level")
        securityLevelAdapter.toJson(writer, value_.securityLevel)
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }
}
