/*
 * Converts MyfoxServiceV2SotelContact to and from a JSON object with five string keys, all of
 * which may be null. fromJson decodes each recognised key into a local and records that the key
 * was seen. It then applies only those keys to a default instance, so a missing key keeps the
 * model's default and an explicit null clears it. toJson always writes the five keys in a fixed
 * order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MyfoxServiceV2SotelContactJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MyfoxServiceV2SotelContact>() {
  /**
   * The index of each name here is the branch number in fromJson, from user_id at 0 to pass_code
   * at 4, so the two must be kept in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "first_name",
      "last_name", "phone", "pass_code")

  /**
   * A single nullable String adapter handles all five fields, since they share one type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "userId")

  override fun toString(): String =
      buildString(48) { append("GeneratedJsonAdapter(").append("MyfoxServiceV2SotelContact")
      append(')') }

  override fun fromJson(reader: JsonReader): MyfoxServiceV2SotelContact {
    var userId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var passCode: String? = null
    // A flag set to true means the key appeared, even with a null value; only flagged properties
    // are assigned below.
    var userIdSet: Boolean = false
    var firstNameSet: Boolean = false
    var lastNameSet: Boolean = false
    var phoneSet: Boolean = false
    var passCodeSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = nullableStringAdapter.fromJson(reader)
          userIdSet = true
        }
        1 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          firstNameSet = true
        }
        2 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          lastNameSet = true
        }
        3 -> {
          phone = nullableStringAdapter.fromJson(reader)
          phoneSet = true
        }
        4 -> {
          passCode = nullableStringAdapter.fromJson(reader)
          passCodeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys have both their name and value consumed, so extra fields sent by the
          // server are ignored without breaking the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"phone":"123"} yields an instance whose phone is "123" while userId, firstName,
    // lastName and passCode keep their constructor defaults.
    return MyfoxServiceV2SotelContact().apply {
      if (userIdSet) {
        this.userId = userId
      }
      if (firstNameSet) {
        this.firstName = firstName
      }
      if (lastNameSet) {
        this.lastName = lastName
      }
      if (phoneSet) {
        this.phone = phone
      }
      if (passCodeSet) {
        this.passCode = passCode
      }
    }
  }

  /**
   * Throws on a null contact instead of writing JSON null; wrap with nullSafe() when null must be
   * allowed.
   */
  override fun toJson(writer: JsonWriter, value_: MyfoxServiceV2SotelContact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("pass_code")
    nullableStringAdapter.toJson(writer, value_.passCode)
    writer.endObject()
  }
}
