/*
 * Converts Battery to and from a JSON object with seven snake_case keys. fromJson reads each known
 * key into a local through one of four child adapters and clears one mask bit per key seen; toJson
 * writes all seven keys in a fixed order. When all seven were seen the primary constructor is
 * used. Otherwise a reflected default-argument constructor, looked up once and cached, receives
 * the mask so missing properties fall back to their defaults.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.BatteryStatus
import com.lorvivik.protect.datamodel.dto.enums.BatteryType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BatteryJsonAdapter(moshi: Moshi) : JsonAdapter<Battery>() {
    /**
     * The indices returned by selectName follow this order and must stay in step with the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("level", "is_low_level", "status",
        "type", "is_in_use", "voltage", "voltage_low_level")

    /**
     * Serves level, voltage and voltageLowLevel, while booleanAdapter below serves isLowLevel and
     * isInUse.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "level")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLowLevel")

    private val statusAdapter: JsonAdapter<BatteryStatus?> = moshi.adapter(BatteryStatus::class.java, emptySet(), "status")

    private val typeAdapter: JsonAdapter<BatteryType?> = moshi.adapter(BatteryType::class.java, emptySet(), "type")

    /**
     * Volatile so a constructor cached by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Battery>? = null

    override fun toString(): String {
        // 29 is the exact result length: 21 + 7 + 1 characters.
        return buildString(29) {
                append("GeneratedJsonAdapter(").append("Battery").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Battery? {
        var level: Int? = null
        var isLowLevel: Boolean? = null
        var status: BatteryStatus? = null
        var type: BatteryType? = null
        var isInUse: Boolean? = null
        var voltage: Int? = null
        var voltageLowLevel: Int? = null
        // Starts with all bits set. Bit i is cleared when key i is read, even for a JSON null, and
        // a repeated key simply overwrites the local.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    level = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 1.inv()
                }

                1 -> {
                    isLowLevel = booleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 2.inv()
                }

                2 -> {
                    status = statusAdapter.fromJson(reader)
                    _mask0 = _mask0 and 4.inv()
                }

                3 -> {
                    type = typeAdapter.fromJson(reader)
                    _mask0 = _mask0 and 8.inv()
                }

                4 -> {
                    isInUse = booleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 16.inv()
                }

                5 -> {
                    voltage = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 32.inv()
                }

                6 -> {
                    voltageLowLevel = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 64.inv()
                }

                -1 -> {
                    // Unrecognised keys are consumed together with their values and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 is -1 with the low seven bits cleared. Example: reading only level and
        // voltage leaves -1 & ~1 & ~32 = 0xFFFFFFDE, which takes the reflected path.
        if (_mask0 == 0xFFFFFF80.toInt()) {
            // Every parameter was read, so no defaults are needed: use the primary constructor.
            return Battery(level, isLowLevel, status, type, isInUse, voltage, voltageLowLevel)
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The parameter list is the seven property types, then the primitive int mask and the
            // marker type, which is the shape of Kotlin's default-argument constructor.
            constructorRef = Battery::class.java.getDeclaredConstructor(Int::class.javaObjectType, Boolean::class.javaObjectType, BatteryStatus::class.java, BatteryType::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // Bits still set mark the arguments the constructor replaces with defaults; the final null
        // fills the marker slot.
        return constructorRef.newInstance(level, isLowLevel, status, type, isInUse, voltage, voltageLowLevel, _mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Battery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("is_low_level")
        booleanAdapter.toJson(writer, value_.isLowLevel)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("is_in_use")
        booleanAdapter.toJson(writer, value_.isInUse)
        writer.name("voltage")
        intAdapter.toJson(writer, value_.voltage)
        writer.name("voltage_low_level")
        intAdapter.toJson(writer, value_.voltageLowLevel)
        writer.endObject()
    }
}
