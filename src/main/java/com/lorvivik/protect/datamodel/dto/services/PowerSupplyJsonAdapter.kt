/*
 * Reads and writes PowerSupply JSON through Moshi for its single key, is_power_on. A present key
 * calls the constructor directly; a missing key goes through the cached default-arguments
 * constructor.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PowerSupplyJsonAdapter(moshi: Moshi) : JsonAdapter<PowerSupply>() {
    private val options: JsonReader.Options = JsonReader.Options.of("is_power_on")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(),
            "isPowerOn")

    @Volatile
    private var cachedConstructor: Constructor<PowerSupply>? = null

    /**
     * 33 is the exact length of GeneratedJsonAdapter(PowerSupply).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PowerSupply").append(')') }

    override fun fromJson(reader: JsonReader): PowerSupply {
        var powerOn: Boolean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    powerOn = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With one property, the only full mask is 0xfffffffe. An object that lacks is_power_on
        // keeps -1 and takes the reflective path, so isPowerOn gets its declared null default.
        return if (mask0 == 0xfffffffe.toInt()) {
            PowerSupply(isPowerOn = powerOn)
        } else {
            // The constructor is looked up by reflection once (Boolean, int mask, marker) and
            // cached for later reads.
            val localConstructor: Constructor<PowerSupply> = this.cachedConstructor
                    ?: PowerSupply::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it }
            localConstructor.newInstance(powerOn,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PowerSupply?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("is_power_on")
        booleanAdapter.toJson(writer, value_.isPowerOn)
        writer.endObject()
    }
}
