/*
 * Converts LorvivikProtectGeofence to and from JSON objects with Moshi, mapping each snake_case
 * key to a property. Reading walks the object's names once and matches them against options by
 * index, keeping each value in a nullable local. Afterwards a default instance is created, and
 * only the values actually seen replace its defaults. Writing names the properties in a fixed
 * order. The per-type delegate adapters are obtained from the Moshi instance once, at
 * construction.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class LorvivikProtectGeofenceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LorvivikProtectGeofence>() {
    /**
     * The index order here must match the when branches in fromJson: position 0 is site_id and
     * position 9 is location_phone_id. Reordering this list without updating the branches would
     * put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "site_id",
        "user_id",
        "latitude",
        "longitude",
        "radius",
        "trigger_exit",
        "trigger_enter",
        "use_fob_monitoring",
        "fob_deactivation_status",
        "location_phone_id"
    )

    /**
     * Shared by site_id, user_id and fob_deactivation_status. The third argument only names the
     * property for Moshi; the callers in fromJson reject null results.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "siteId"
    )

    /**
     * Obtained for the primitive double type and shared by latitude and longitude.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(
        Double::class.javaPrimitiveType!!,
        emptySet(),
        "latitude"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "radius"
    )

    /**
     * Shared by the exit, enter and fob monitoring flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isTriggerExit"
    )

    /**
     * Used only for location_phone_id, the one property that may be null both when read and when
     * written.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "locationPhoneId"
    )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LorvivikProtectGeofence")
        append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LorvivikProtectGeofence {
        var siteId: String? = null
        var userId: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var radius: Int? = null
        var isTriggerExit: Boolean? = null
        var isTriggerEnter: Boolean? = null
        var isUseFobMonitoring: Boolean? = null
        var fobDeactivationStatus: String? = null
        var locationPhoneId: String? = null
        var locationPhoneIdSet = 0
        reader.beginObject()
        // A key absent from the JSON leaves its local null, so the property keeps the constructor
        // default; for example, fobDeactivationStatus stays MISSING_FOB. If a key repeats, the
        // last value wins.
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 when the name matches none of
            // them.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    siteId = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key throws at once. An absent key does
                    // not throw; it falls back to the default below.
                    if (siteId == null) {
                        throw Util.unexpectedNull("siteId", "site_id", reader)
                    }
                }

                1 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "user_id", reader)
                    }
                }

                2 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }

                3 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }

                4 -> {
                    radius = intAdapter.fromJson(reader)
                    if (radius == null) {
                        throw Util.unexpectedNull("radius", "radius", reader)
                    }
                }

                5 -> {
                    isTriggerExit = booleanAdapter.fromJson(reader)
                    if (isTriggerExit == null) {
                        throw Util.unexpectedNull(
                            "isTriggerExit",
                            "trigger_exit", reader
                        )
                    }
                }

                6 -> {
                    isTriggerEnter = booleanAdapter.fromJson(reader)
                    if (isTriggerEnter == null) {
                        throw Util.unexpectedNull(
                            "isTriggerEnter",
                            "trigger_enter", reader
                        )
                    }
                }

                7 -> {
                    isUseFobMonitoring = booleanAdapter.fromJson(reader)
                    if (isUseFobMonitoring == null) {
                        throw Util.unexpectedNull(
                            "isUseFobMonitoring",
                            "use_fob_monitoring", reader
                        )
                    }
                }

                8 -> {
                    fobDeactivationStatus = stringAdapter.fromJson(reader)
                    if (fobDeactivationStatus == null) {
                        throw Util.unexpectedNull(
                            "fobDeactivationStatus",
                            "fob_deactivation_status", reader
                        )
                    }
                }

                9 -> {
                    // The flag records that the key was present, so an explicit null can be told
                    // apart from a missing key.
                    locationPhoneId = nullableStringAdapter.fromJson(reader)
                    // location_phone_id is optional, so it can be null
                    locationPhoneIdSet = 1
                }
            }
        }
        reader.endObject()

        // The instance is built only after endObject, so a failure anywhere in the object throws
        // before any geofence is produced.
        val result = LorvivikProtectGeofence()
        result.siteId = siteId ?: result.siteId
        result.userId = userId ?: result.userId
        result.latitude = latitude ?: result.latitude
        result.longitude = longitude ?: result.longitude
        result.radius = radius ?: result.radius
        result.isTriggerExit = isTriggerExit ?: result.isTriggerExit
        result.isTriggerEnter = isTriggerEnter ?: result.isTriggerEnter
        result.isUseFobMonitoring = isUseFobMonitoring ?: result.isUseFobMonitoring
        result.fobDeactivationStatus = fobDeactivationStatus ?: result.fobDeactivationStatus
        // locationPhoneId is copied, even as null, only when its key was present; otherwise the
        // constructor value stays.
        if (locationPhoneIdSet != 0) {
            result.locationPhoneId = locationPhoneId
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: LorvivikProtectGeofence?) {
        // The parameter is nullable because of the JsonAdapter signature. A null value is refused
        // here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are named in the same order as options. Whether a null location_phone_id shows up
        // in the output depends on the writer's null serialization setting.
        writer.beginObject()
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("radius")
        intAdapter.toJson(writer, value_.radius)
        writer.name("trigger_exit")
        booleanAdapter.toJson(writer, value_.isTriggerExit)
        writer.name("trigger_enter")
        booleanAdapter.toJson(writer, value_.isTriggerEnter)
        writer.name("use_fob_monitoring")
        booleanAdapter.toJson(writer, value_.isUseFobMonitoring)
        writer.name("fob_deactivation_status")
        stringAdapter.toJson(writer, value_.fobDeactivationStatus)
        writer.name("location_phone_id")
        nullableStringAdapter.toJson(writer, value_.locationPhoneId)
        writer.endObject()
    }
}
