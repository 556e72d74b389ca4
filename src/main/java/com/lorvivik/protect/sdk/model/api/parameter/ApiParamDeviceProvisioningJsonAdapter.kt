/*
 * Maps ApiParamDeviceProvisioning to a JSON object with the string keys "mac_address" and
 * "public_key", and back again. One stringAdapter serves both keys. fromJson rejects JSON nulls as
 * it reads them and calls the data class constructor only after the object is closed. toJson
 * writes mac_address first and public_key second.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Moshi adapter for [ApiParamDeviceProvisioning].
 */
class ApiParamDeviceProvisioningJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamDeviceProvisioning>() {
    /**
     * Options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mac_address", "public_key")

    /**
     * String adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf<Annotation>(), "macAddress")

    /**
     * To string.
     */
    override fun toString(): String {
        // 48 is the label length: 21 for the prefix, 26 for the class name and 1 for the closing
        // parenthesis.
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("ApiParamDeviceProvisioning").append(')')
        }
    }

    /**
     * From json.
     */
    override fun fromJson(reader: JsonReader): ApiParamDeviceProvisioning {
        var macAddress: String? = null
        var publicKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. Index 0 is mac_address and index 1 is public_key,
            // following the order in options. Unknown keys are skipped together with their values,
            // and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    macAddress = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "macAddress",
                        "mac_address",
                        reader)
                }
                1 -> {
                    publicKey = stringAdapter.fromJson(reader) ?: throw unexpectedNull("publicKey",
                        "public_key",
                        reader)
                }
            }
        }
        reader.endObject()
        // The checks run left to right. With {} the missing mac_address is reported, not
        // public_key. With {"mac_address":"m"} only public_key is reported.
        return ApiParamDeviceProvisioning(macAddress ?: throw missingProperty("macAddress", "mac_address",
            reader),
            publicKey ?: throw missingProperty("publicKey", "public_key", reader))
    }

    /**
     * To json.
     */
    override fun toJson(writer: JsonWriter, value_: ApiParamDeviceProvisioning?) {
        if (value_ == null) {
            // Null input throws rather than writing a JSON null, so callers with an optional value
            // must wrap this adapter first.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mac_address")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.name("public_key")
        stringAdapter.toJson(writer, value_.publicKey)
        writer.endObject()
    }
}
