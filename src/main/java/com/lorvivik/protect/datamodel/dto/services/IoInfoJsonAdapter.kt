/*
 * Converts IoInfo to and from a JSON object with keys node_id, manufacturer, product_type and
 * unique_id. One Int adapter handles node_id and one shared String adapter handles the other
 * three. fromJson records present keys in a bitmask. That mask chooses between the plain
 * constructor and a cached reflective one that applies defaults.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<IoInfo>() {


	/**
	 * Order gives selectName indices 0 to 3, which the when branches and mask bits in fromJson
	 * rely on.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
        "node_id",
        "manufacturer",
        "product_type",
        "unique_id")


	private val nodeIdAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "nodeId"
    )


	/**
	 * Reused for manufacturer, product_type and unique_id.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "manufacturer"
    )


	@Volatile
	private var cachedConstructor: Constructor<IoInfo>? = null

	override fun toString(): String = "GeneratedJsonAdapter(IoInfo)"


	override fun fromJson(reader: JsonReader): IoInfo {
		var nodeId: Int? = null
		var manufacturer: String? = null
		var productType: String? = null
		var uniqueId: String? = null
		// Each key read clears its bit (node_id bit 0 through unique_id bit 3); bits still set
		// mark parameters left to defaults.
		var mask0 = -1
		reader.beginObject()

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
            nodeId = nodeIdAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
				1 -> {
            manufacturer = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
				2 -> {
            productType = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
				3 -> {
            uniqueId = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xfffffff0 means all four keys were present, so no defaults are needed.
		if (mask0 == 0xfffffff0.toInt()) {
			return IoInfo(
				nodeId,
				manufacturer,
				productType,
				uniqueId
            )
		} else {
			// For example, only node_id present gives mask0 0xfffffffe, and the mask-taking
			// constructor defaults the three strings.
			val localConstructor: Constructor<IoInfo> = cachedConstructor ?: IoInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {this@IoInfoJsonAdapter.cachedConstructor = this}
			return localConstructor.newInstance(nodeId, manufacturer, productType, uniqueId, mask0, null)
		}
	}

	/**
	 * Throws on null instead of writing JSON null; otherwise emits all four keys, null values
	 * included.
	 */
	override fun toJson(writer: JsonWriter, value_: IoInfo?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("node_id")
		nodeIdAdapter.toJson(writer, value_.nodeId)
		writer.name("manufacturer")
		stringAdapter.toJson(writer, value_.manufacturer)
		writer.name("product_type")
		stringAdapter.toJson(writer, value_.productType)
		writer.name("unique_id")
		stringAdapter.toJson(writer, value_.uniqueId)
		writer.endObject()
	}
}
