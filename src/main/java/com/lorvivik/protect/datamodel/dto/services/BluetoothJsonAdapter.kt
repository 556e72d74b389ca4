/*
 * Converts Bluetooth to and from a JSON object with the keys mac_address, aes_key and
 * ed25519_Pubkey, all through one String adapter. fromJson clears a mask bit per key read. It
 * calls the primary constructor when all three keys appeared and otherwise a cached reflected
 * constructor that defaults the rest. toJson writes the three keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BluetoothJsonAdapter(moshi: Moshi) : JsonAdapter<Bluetooth>() {
    /**
     * Key spelling, including the capital P, must match the JSON exactly, and the order sets the
     * selectName indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mac_address", "aes_key", "ed25519_Pubkey")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "macAddress")

    @Volatile
    private var constructorRef: Constructor<Bluetooth>? = null

    override fun toString(): String {
        // 31 is the exact result length: 21 + 9 + 1.
        return buildString(31) {
                append("GeneratedJsonAdapter(").append("Bluetooth").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Bluetooth? {
        var macAddress: String? = null
        var aesKey: String? = null
        var ed25519Pubkey: String? = null
        // Example: if only aes_key is present, bit 1 is cleared, leaving 0xFFFFFFFD rather than
        // the 0xFFFFFFF8 that means all three keys were read.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    macAddress = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 1.inv()
                }

                1 -> {
                    aesKey = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 2.inv()
                }

                2 -> {
                    ed25519Pubkey = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 4.inv()
                }

                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (_mask0 == 0xFFFFFFF8.toInt()) {
            // Every parameter was read, so no defaults are needed: use the primary constructor.
            return Bluetooth(macAddress, aesKey, ed25519Pubkey)
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            constructorRef = Bluetooth::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // The mask tells the constructor which of the three arguments to default; null fills the
        // marker slot.
        return constructorRef.newInstance(macAddress, aesKey, ed25519Pubkey, _mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Bluetooth?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mac_address")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.name("aes_key")
        stringAdapter.toJson(writer, value_.aesKey)
        writer.name("ed25519_Pubkey")
        stringAdapter.toJson(writer, value_.ed25519Pubkey)
        writer.endObject()
    }
}
