/*
 * Converts IoController to and from a JSON object with four keys, using one shared adapter for
 * both strings and one for both integers. fromJson clears one mask bit per key it reads. The final
 * mask decides whether to call the plain constructor or the reflective one that applies defaults
 * for missing keys.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IoControllerJsonAdapter(moshi: Moshi) : JsonAdapter<IoController>() {


	/**
	 * Index order here (0 manufacturer through 3 last_recovery_date) must match the when branches
	 * and the mask bits in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
        "manufacturer",
        "fw_version",
        "recovery_counter",
        "last_recovery_date")


	/**
	 * Shared by manufacturer and fw_version.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "manufacturer"
    )


	/**
	 * Shared by recovery_counter and last_recovery_date.
	 */
	private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "recoveryCounter"
    )


	@Volatile
	private var cachedConstructor: Constructor<IoController>? = null

	override fun toString(): String = "GeneratedJsonAdapter(IoController)"


	override fun fromJson(reader: JsonReader): IoController {
		var manufacturer: String? = null
		var fwVersion: String? = null
		var recoveryCounter: Int? = null
		var lastRecoveryDate: Int? = null
		// Starts with every bit set; keys clear bits 0 to 3 in options order, and a bit left set
		// asks the constructor for that parameter's default.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
            manufacturer = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
				1 -> {
            fwVersion = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
				2 -> {
            recoveryCounter = integerAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
				3 -> {
            lastRecoveryDate = integerAdapter.fromJson(reader)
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
		// All four keys seen leaves 0xfffffff0, so the ordinary constructor gets every value
		// directly.
		if (mask0 == 0xfffffff0.toInt()) {
			return IoController(
				manufacturer,
				fwVersion,
				recoveryCounter,
				lastRecoveryDate
            )
		} else {
			// Partial input reaches here: manufacturer and fw_version alone give mask0 0xfffffffc,
			// so both integer fields take defaults. The looked-up constructor is cached for later
			// calls.
			val localConstructor: Constructor<IoController> =
				cachedConstructor ?: IoController::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
			return localConstructor.newInstance(manufacturer, fwVersion, recoveryCounter,
                lastRecoveryDate, mask0, null)
		}
	}

	/**
	 * Throws on null; otherwise writes all four keys, null values included, in fixed order.
	 */
	override fun toJson(writer: JsonWriter, value_: IoController?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("manufacturer")
		stringAdapter.toJson(writer, value_.manufacturer)
		writer.name("fw_version")
		stringAdapter.toJson(writer, value_.fwVersion)
		writer.name("recovery_counter")
		integerAdapter.toJson(writer, value_.recoveryCounter)
		writer.name("last_recovery_date")
		integerAdapter.toJson(writer, value_.lastRecoveryDate)
		writer.endObject()
	}
}
