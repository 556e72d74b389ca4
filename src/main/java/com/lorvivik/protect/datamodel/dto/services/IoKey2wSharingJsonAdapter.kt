/*
 * Converts IoKey2wSharing to and from a JSON object with the keys timeout, action, status and
 * is_joined. Each property has its own delegate adapter, taken from the Moshi instance once at
 * construction. fromJson reads the keys in any order into locals and clears one mask bit for each
 * key it sees. It then calls the primary constructor if all four keys arrived, or a cached
 * reflective defaults constructor otherwise. toJson writes the four keys in a fixed order and
 * refuses a null root.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.IoKey2WAction
import com.lorvivik.protect.datamodel.dto.enums.IoKey2WStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoKey2wSharingJsonAdapter(moshi: Moshi) : JsonAdapter<IoKey2wSharing>() {
    /**
     * selectName returns a key's index in this list, and the when branches in fromJson use that
     * index, so indexes 0 to 3 must stay aligned with timeout, action, status and is_joined.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeout", "action", "status", "is_joined")
    private val timeoutAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "timeout")
    private val actionAdapter: JsonAdapter<IoKey2WAction> = moshi.adapter(IoKey2WAction::class.java, emptySet(), "action")
    private val statusAdapter: JsonAdapter<IoKey2WStatus> = moshi.adapter(IoKey2WStatus::class.java, emptySet(), "status")
    private val isJoinedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isJoined")
    @Volatile
    private var constructorRef: Constructor<IoKey2wSharing>? = null

    public override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(IoKey2wSharing)") }

    public override fun fromJson(reader: JsonReader): IoKey2wSharing? {
        reader.beginObject()
        var timeout: Int? = null
        var action: IoKey2WAction? = null
        var status: IoKey2WStatus? = null
        var isJoined: Boolean? = null
        // Every bit starts set, and bit n is cleared once constructor parameter n has been read,
        // even when its JSON value was null; a repeated key overwrites the local and leaves the
        // mask as it was.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timeout = timeoutAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    action = actionAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    isJoined = isJoinedAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
            }
        }
        reader.endObject()
        // With all four keys present, bits 0 to 3 are cleared, so -1 becomes -16 (binary
        // ...11110000).
        if (mask0 == -16) {
            return IoKey2wSharing(timeout, action, status, isJoined)
        }
        // Some properties were absent: let the defaults constructor fill them in
        val localConstructor: Constructor<IoKey2wSharing> = constructorRef ?:
            IoKey2wSharing::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                IoKey2WAction::class.java, IoKey2WStatus::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Set bits tell Kotlin's defaults constructor which parameters take their default. For
        // example, timeout and status alone give -1 and -2 and -5 = -6 (...11111010), so action
        // and isJoined fall back to null. The trailing null fills the marker parameter.
        return localConstructor.newInstance(timeout, action, status, isJoined, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value_: IoKey2wSharing?) {
        // Null roots are rejected here, so callers that need them must wrap this adapter in
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value_.timeout)
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("is_joined")
        isJoinedAdapter.toJson(writer, value_.isJoined)
        writer.endObject()
    }
}
