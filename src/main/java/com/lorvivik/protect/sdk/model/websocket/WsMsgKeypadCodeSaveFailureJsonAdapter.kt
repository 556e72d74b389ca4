/*
 * Reads and writes WsMsgKeypadCodeSaveFailure as a JSON object holding code_index plus the key,
 * site_id and device_id members shared with WsMsg. fromJson collects each known member into a
 * nullable local, so an absent member can be told apart from a present one. It then assigns only
 * the present ones onto a new instance. toJson writes all four members every time, with code_index
 * first.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WsMsgKeypadCodeSaveFailureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WsMsgKeypadCodeSaveFailure>() {
    /**
     * Positions 0 to 3 are the branch numbers of the when in fromJson and must stay in step with
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code_index", "key", "site_id", "device_id"
    )

    /**
     * Adapter for a primitive int; the last argument is only the property name Moshi puts in its
     * error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "codeIndex"
    )

    /**
     * Shared by key, site_id and device_id, although its label names only key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "key"
    )

    override fun fromJson(reader: JsonReader): WsMsgKeypadCodeSaveFailure {
        reader.beginObject()
        var codeIndex: Int? = null
        var key: String? = null
        var siteId: String? = null
        var deviceId: String? = null
        while (reader.hasNext()) {
            // Example: {"code_index":2,"extra":true,"key":"code.save.failure"} sets codeIndex to 2
            // and sets key. It skips extra through the -1 branch and leaves siteId and deviceId at
            // their defaults.
            when (reader.selectName(options)) {
                0 -> {
                    codeIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "codeIndex",
                            "code_index",
                            reader
                        )
                }
                1 -> {
                    key = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "key", "key", reader
                        )
                }
                2 -> {
                    siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "siteId", "site_id", reader
                    )
                }
                3 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val wsMsgKeypadCodeSaveFailure = WsMsgKeypadCodeSaveFailure()
        // A null codeIndex means code_index was absent, so the 0 set by the constructor is kept.
        wsMsgKeypadCodeSaveFailure.codeIndex = codeIndex ?: wsMsgKeypadCodeSaveFailure.codeIndex
        wsMsgKeypadCodeSaveFailure.key = key ?: wsMsgKeypadCodeSaveFailure.key
        wsMsgKeypadCodeSaveFailure.siteId = siteId ?: wsMsgKeypadCodeSaveFailure.siteId
        wsMsgKeypadCodeSaveFailure.deviceId = deviceId ?: wsMsgKeypadCodeSaveFailure.deviceId
        return wsMsgKeypadCodeSaveFailure
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgKeypadCodeSaveFailure?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code_index")
        // Integer.valueOf boxes the Int to fit the JsonAdapter<Int> it is passed to.
        intAdapter.toJson(writer, Integer.valueOf(value_.codeIndex))
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("site_id")
        stringAdapter.toJson(writer, value_.siteId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WsMsgKeypadCodeSaveFailure)"
}
