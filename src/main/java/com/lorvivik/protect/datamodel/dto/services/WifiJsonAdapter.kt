/*
 * Reads and writes a Wifi as a JSON object with snake_case keys, passing each value to an adapter
 * from the supplied Moshi. fromJson walks the object once: it stores each known value and clears
 * that field's bit in a mask. The mask then decides between the plain constructor and a
 * defaults-aware constructor, which is found by reflection and cached. toJson writes all six keys
 * in a fixed order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WifiJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Wifi>() {
    /**
     * The order of these names fixes the indices that selectName returns: rssi is 0 and
     * scan_requested is 5. Reordering the names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "rssi",
            "ssid",
            "mac_address",
            "country_zone",
            "security_type",
            "scan_requested")

    private val rssiAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "rssi")

    /**
     * This one nullable String adapter serves ssid, mac_address and country_zone.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "ssid")

    private val securityTypeAdapter: JsonAdapter<SecurityType?> = moshi.adapter(SecurityType::class.java, emptySet(),
            "securityType")

    private val scanRequestedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "scanRequested")

    /**
     * Holds the reflective constructor after the first lookup, so later decodes with missing keys
     * skip that lookup.
     */
    @Volatile
    private var constructorCache: java.lang.reflect.Constructor<Wifi>? = null

    /**
     * Capacity 26 is exactly the length of "GeneratedJsonAdapter(Wifi)".
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter").append('(').append("Wifi").append(')')
    }

    @Suppress("KotlinConstantConditions")
    override fun fromJson(reader: JsonReader): Wifi {
        var rssi: Int? = null
        var ssid: String? = null
        var macAddress: String? = null
        var countryZone: String? = null
        var securityType: SecurityType? = null
        var scanRequested: Boolean? = null
        // Bits 0 to 5 follow the six parameters in key order and start set. A bit still set after
        // the loop means that key never appeared. A key present with a JSON null still clears its
        // bit, so the explicit null is used instead of the default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is consumed with its value, so the reader moves on to the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rssi = this.rssiAdapter.fromJson(reader)

                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    ssid = this.stringAdapter.fromJson(reader)

                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    macAddress = this.stringAdapter.fromJson(reader)

                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    countryZone = this.stringAdapter.fromJson(reader)

                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    securityType = this.securityTypeAdapter.fromJson(reader)

                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    scanRequested = this.scanRequestedAdapter.fromJson(reader)

                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        run {
            // 0xffffffc0 has the low six bits clear, which means every key was seen, so the
            // ordinary constructor gets all values directly.
            if (mask == 0xffffffc0.toInt()) {
                return Wifi(
                        rssi = rssi as Int?,
                        ssid = ssid as String?,
                        macAddress = macAddress as String?,
                        countryZone = countryZone as String?,
                        securityType = securityType as SecurityType?,
                        scanRequested = scanRequested as Boolean?)
            }
        }
        // If any key is missing, this uses the constructor Kotlin provides for default arguments,
        // which takes the values, the mask and a marker. Example: a body with only rssi and ssid
        // leaves the mask at 0xfffffffc, so macAddress through scanRequested take their defaults.
        val localConstructor = this.constructorCache
                ?: Wifi::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, SecurityType::class.java,
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorCache = it }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
                rssi,
                ssid,
                macAddress,
                countryZone,
                securityType,
                scanRequested,
                mask,
                null)
    }

    override fun toJson(writer: JsonWriter, value_: Wifi?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rssi")
        this.rssiAdapter.toJson(writer, value_.rssi)
        writer.name("ssid")
        this.stringAdapter.toJson(writer, value_.ssid)
        writer.name("mac_address")
        this.stringAdapter.toJson(writer, value_.macAddress)
        writer.name("country_zone")
        this.stringAdapter.toJson(writer, value_.countryZone)
        writer.name("security_type")
        this.securityTypeAdapter.toJson(writer, value_.securityType)
        writer.name("scan_requested")
        this.scanRequestedAdapter.toJson(writer, value_.scanRequested)
        writer.endObject()
    }
}
