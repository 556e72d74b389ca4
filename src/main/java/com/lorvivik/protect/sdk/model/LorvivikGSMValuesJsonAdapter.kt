/*
 * Converts LorvivikGSMValues to and from a JSON object with the keys rssi, rsrp and rsrq, all read
 * and written through one shared Int adapter. fromJson records which keys appeared in a bit mask.
 * It then picks between the plain constructor and a defaults constructor, which it looks up by
 * reflection and caches in constructorRef. toJson has no such branching and writes the three keys
 * in a fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LorvivikGSMValuesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LorvivikGSMValues>() {
    /**
     * selectName returns index 0, 1 or 2 from this list. Those indices pick the when branches and
     * the mask bits 1, 2 and 4, so reordering the names here means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rssi", "rsrp", "rsrq")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "rssi")

    @Volatile
    private var constructorRef: Constructor<LorvivikGSMValues>? = null

    override fun fromJson(reader: JsonReader): LorvivikGSMValues {
        var rssi: Int? = 0
        var rsrp: Int? = 0
        var rsrq: Int? = 0

        // All bits start set, and each key read clears its own bit. A bit still set later marks a
        // parameter whose default the constructor must supply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rssi =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rssi",
                            "rssi",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    rsrp =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rsrp",
                            "rsrp",
                            reader,
                        )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    rsrq =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rsrq",
                            "rsrq",
                            reader,
                        )
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Every property present: call the primary constructor, else the synthetic defaults constructor
        return if (mask0 == -8) {
            LorvivikGSMValues(
                rssi = rssi as Int,
                rsrp = rsrp as Int,
                rsrq = rsrq as Int,
            )
        } else {
            val localConstructor: Constructor<LorvivikGSMValues> =
                constructorRef ?: LorvivikGSMValues::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // Example: if only rssi is present, mask0 is -2. Bits 2 and 4 are still set, so the
            // constructor defaults rsrp and rsrq and ignores their 0 placeholders.
            localConstructor.newInstance(rssi, rsrp, rsrq, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: LorvivikGSMValues?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rssi")
        intAdapter.toJson(writer, value.rssi)
        writer.name("rsrp")
        intAdapter.toJson(writer, value.rsrp)
        writer.name("rsrq")
        intAdapter.toJson(writer, value.rsrq)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LorvivikGSMValues)"
}
