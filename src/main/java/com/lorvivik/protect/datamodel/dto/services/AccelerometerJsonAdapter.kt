/*
 * Converts an Accelerometer to and from a JSON object with seven snake_case keys, using one shared
 * adapter for the two Boolean properties and another for the five Int properties. While reading,
 * mask0 records which keys were seen. If all seven arrive, the public constructor is called
 * directly. Otherwise recreate calls, by reflection, the constructor that takes the seven values
 * plus an int mask and a marker, and Kotlin then applies the default argument for each missing
 * key. That constructor is looked up once and cached in a volatile field. Writing always emits all
 * seven keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Kotlin version of generated class by moshi
 * @property booleanAdapter JsonAdapter<Boolean>
 * @property options Options
 * @property integerAdapter JsonAdapter<Int>
 */
class AccelerometerJsonAdapter(moshi: Moshi):
    JsonAdapter<Accelerometer>()
{
    /**
     * The position in this list is the index selectName returns, and it must match the when
     * branches and the mask bit each branch clears; reordering one without the others mixes up the
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_enabled",
        "sensitivity", "x", "y", "z", "sliding_detection", "detection_duration")
    /**
     * javaObjectType asks for boxed Boolean, so null can be carried through to the nullable
     * properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sensitivity")

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(Accelerometer)") }

    @SuppressWarnings("Kotlin:S3776")
    override fun fromJson(reader: JsonReader): Accelerometer {
        // Starts with every bit set; reading the key at index i clears bit i, so bits still set at
        // the end mark parameters that should take their defaults.
        var mask0 = -1
        var isEnabledVal: Boolean? = null
        var sensitivityVal: Int? = null
        var xVal: Int? = null
        var yVal: Int? = null
        var zVal: Int? = null
        var slidingDetectionVal: Boolean? = null
        var detectionDurationVal: Int? = null

        return reader.run{
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        isEnabledVal = booleanAdapter.fromJson(reader)
                        // 0xFFFFFFFE.toInt() is -2, which clears bit 0; the later branches clear
                        // bit i the same way with the complement of 1 shl i (for example -0x3 for
                        // bit 1, -0x41 for bit 6).
                        mask0 = (mask0 and 0xFFFFFFFE.toInt())
                    }
                    1 -> {
                        sensitivityVal = integerAdapter.fromJson(reader)
                        mask0 = (mask0 and -0x3)
                    }
                    2 -> {
                        xVal = integerAdapter.fromJson(reader)
                        mask0 = (mask0 and -0x5)
                    }
                    3 -> {
                        yVal = integerAdapter.fromJson(reader)
                        mask0 = (mask0 and -0x9)
                    }
                    4 -> {
                        zVal = integerAdapter.fromJson(reader)
                        mask0 = (mask0 and -0x11)
                    }
                    5 -> {
                        slidingDetectionVal = booleanAdapter.fromJson(reader)
                        mask0 = (mask0 and -0x21)
                    }
                    6 -> {
                        detectionDurationVal = integerAdapter.fromJson(reader)
                        mask0 = (mask0 and -0x41)
                    }
                    -1 -> {
                        // Keys not in options are skipped with their values, so extra fields in
                        // the input are ignored.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // -0x80 is every bit set except bits 0 to 6, so it holds only when all seven keys were
            // read; with only "x" present, mask0 is -1 and -5, which is -5, and the reflective
            // path is taken.
            if (mask0 == -0x80) {
                return Accelerometer(
                    isEnabledVal,
                    sensitivityVal,
                    xVal,
                    yVal,
                    zVal,
                    slidingDetectionVal,
                    detectionDurationVal)
            }
            recreate(
                mask0,
                isEnabledVal, sensitivityVal, xVal, yVal, zVal,
                slidingDetectionVal, detectionDurationVal
            )
        }

    }

    @SuppressWarnings("Kotlin:S1288")
    private fun recreate(_mask0: Int,
                         isEnabledVal: Boolean?,
                         sensitivityVal: Int?,
                         xVal: Int?,
                         yVal: Int?,
                         zVal: Int?,
                         slidingDetectionVal: Boolean?,
                         detectionDurationVal: Int?
    ): Accelerometer{
        // getDeclaredConstructor throws if this parameter list no longer matches the class's
        // constructor, so adding a property means updating this list, options, the when branches
        // and the mask test together. Two threads may both do the lookup, and the later write
        // simply replaces an equal value.
        val localConstructor: Constructor<Accelerometer> = this.cachedConstructor ?:
        Accelerometer::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also{
            this.cachedConstructor = it
        }
        // The mask goes in the int slot: each set bit makes the constructor ignore the value
        // passed for that parameter and use its default instead, and the final null fills the
        // marker slot.
        return localConstructor.newInstance(
            isEnabledVal,
            sensitivityVal,
            xVal,
            yVal,
            zVal,
            slidingDetectionVal,
            detectionDurationVal,
            _mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Accelerometer?) {
        // A null value is rejected outright rather than written as JSON null.
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run{
            // Every key is written even for null properties; each null is passed on to the shared
            // adapters as it is.
            beginObject()
            name("is_enabled")
            booleanAdapter.toJson(writer, value_.isEnabled)
            name("sensitivity")
            integerAdapter.toJson(writer, value_.sensitivity)
            name("x")
            integerAdapter.toJson(writer, value_.x)
            name("y")
            integerAdapter.toJson(writer, value_.y)
            name("z")
            integerAdapter.toJson(writer, value_.z)
            name("sliding_detection")
            booleanAdapter.toJson(writer, value_.slidingDetection)
            name("detection_duration")
            integerAdapter.toJson(writer, value_.detectionDuration)
            endObject()
        }
    }
    /**
     * Volatile makes a constructor cached by one thread visible to later reads on other threads.
     */
    @SuppressWarnings("Kotlin:S6530", "Kotlin:S1244")
    @Volatile
    private var cachedConstructor: Constructor<Accelerometer>? = null
}
