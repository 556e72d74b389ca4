/*
 * Reads and writes BruteForceProtection as a JSON object with the keys attempts_count_threshold,
 * attempts_duration_window and blockage_duration. All three values go through one nullable Int
 * adapter taken from the Moshi instance. fromJson records in a bit mask which keys appeared. When
 * all three are present it calls the three-argument constructor directly; otherwise it calls a
 * reflected defaults constructor, which it caches after the first lookup. toJson writes the three
 * keys in a fixed order.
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
 * class BruteForceProtectionJsonAdapter : JsonAdapter<BruteForceProtection>
 * ```
 *
 * @constructor Creates the adapter, resolving field adapters from [moshi].
 */
class BruteForceProtectionJsonAdapter(moshi: Moshi) : JsonAdapter<BruteForceProtection>() {

    /**
     * selectName returns the position of the matched name here, so positions 0, 1 and 2 must stay
     * in step with the branches of the when in fromJson.
     */
    private val options =
        JsonReader.Options.of("attempts_count_threshold", "attempts_duration_window", "blockage_duration")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "attemptsCountThreshold")

    @Volatile
    private var constructorRef: Constructor<BruteForceProtection>? = null

    /**
     * The capacity of 42 is the exact length: 21 characters for the prefix, 20 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BruteForceProtection").append(')')
    }

    override fun fromJson(reader: JsonReader): BruteForceProtection {
        var attemptsCountThreshold: Int? = null
        var attemptsDurationWindow: Int? = null
        var blockageDuration: Int? = null
        // All bits start set, and each key that is read clears its bit (1, 2 or 4). If only
        // attempts_count_threshold arrives, the mask ends as -2, so bits 2 and 4 stay set and the
        // last two parameters take their defaults. A key whose value is JSON null still clears its
        // bit, so null is passed instead of the default.
        var maskBits = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name outside the options gives -1, and both the name and its value are
                    // skipped, so unknown keys never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    attemptsCountThreshold = intAdapter.fromJson(reader)
                    maskBits = maskBits and 1.inv()
                }

                1 -> {
                    attemptsDurationWindow = intAdapter.fromJson(reader)
                    maskBits = maskBits and 2.inv()
                }

                2 -> {
                    blockageDuration = intAdapter.fromJson(reader)
                    maskBits = maskBits and 4.inv()
                }
            }
        }
        reader.endObject()

        // All three fields were present: no defaults needed.
        if (maskBits == -8) {
            return BruteForceProtection(attemptsCountThreshold, attemptsDurationWindow, blockageDuration)
        }
        // The constructor is looked up lazily. Two first reads running at once may each do the
        // lookup, and the later write to constructorRef is kept.
        val ref = constructorRef ?: BruteForceProtection::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        return ref.newInstance(attemptsCountThreshold, attemptsDurationWindow, blockageDuration, maskBits, null)
    }

    override fun toJson(writer: JsonWriter, value_: BruteForceProtection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attempts_count_threshold")
        intAdapter.toJson(writer, value_.attemptsCountThreshold)

        writer.name("attempts_duration_window")
        intAdapter.toJson(writer, value_.attemptsDurationWindow)

        writer.name("blockage_duration")
        intAdapter.toJson(writer, value_.blockageDuration)

        writer.endObject()
    }
}
