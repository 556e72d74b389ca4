/*
 * Converts AutomationScan to and from a JSON object. fromJson reads each known key into a local
 * through shared child adapters and clears one mask bit per key seen; toJson writes all five keys
 * in a fixed order. If every key was seen the primary constructor runs; otherwise a cached
 * reflected constructor receives the mask so unseen properties take their defaults.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AutomationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationScanJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationScan>() {
    /**
     * The key order fixes the indices that selectName returns, so it must stay in step with the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "delay", "timeout", "type", "done")

    /**
     * One Boolean adapter serves both start and done, and intAdapter likewise serves delay and
     * timeout.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "start")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "delay")

    private val typeAdapter: JsonAdapter<AutomationType?> = moshi.adapter(AutomationType::class.java, emptySet(), "type")

    /**
     * Holds the default-argument constructor after its first lookup; volatile so a reference
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<AutomationScan>? = null

    override fun toString(): String {
        // Capacity 36 is the exact length of the result: 21 + 14 + 1 characters.
        return buildString(36) {
                append("GeneratedJsonAdapter(").append("AutomationScan").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AutomationScan? {
        var start: Boolean? = null
        var delay: Int? = null
        var timeout: Int? = null
        var type: AutomationType? = null
        var done: Boolean? = null
        // Bit i stays set while key i is unread. Reading clears it even if the value is null, and
        // a repeated key overwrites the earlier value.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = booleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 1.inv()
                }

                1 -> {
                    delay = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 2.inv()
                }

                2 -> {
                    timeout = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 4.inv()
                }

                3 -> {
                    type = typeAdapter.fromJson(reader)
                    _mask0 = _mask0 and 8.inv()
                }

                4 -> {
                    done = booleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 16.inv()
                }

                -1 -> {
                    // Unknown keys are consumed with their values and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with the low five bits cleared. Example: reading only start and type
        // gives -1 & ~1 & ~8 = 0xFFFFFFF6, so the reflected path runs.
        if (_mask0 == 0xFFFFFFE0.toInt()) {
            // Every parameter was read, so no defaults are needed: use the primary constructor.
            return AutomationScan(start, delay, timeout, type, done)
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            constructorRef = AutomationScan::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, AutomationType::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // Bits still set tell the constructor which arguments to replace with their defaults; the
        // trailing null fills the marker parameter.
        return constructorRef.newInstance(start, delay, timeout, type, done, _mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AutomationScan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        booleanAdapter.toJson(writer, value_.start)
        writer.name("delay")
        intAdapter.toJson(writer, value_.delay)
        writer.name("timeout")
        intAdapter.toJson(writer, value_.timeout)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("done")
        booleanAdapter.toJson(writer, value_.done)
        writer.endObject()
    }
}
