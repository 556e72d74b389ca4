/*
 * Converts MyfoxServiceV2ProConfiguration to and from a JSON object with six snake_case keys.
 * fromJson matches each name against the options table and decodes the value into a local
 * variable, recording for most keys that the key was seen. It then builds a default instance and
 * overwrites only the properties whose keys appeared, so absent keys keep the model's defaults
 * while an explicit JSON null is stored as null. authorized_profiles differs: a null is an error
 * and an absent key keeps the default. toJson writes all six keys in a fixed order through child
 * adapters obtained from Moshi at construction.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyfoxServiceV2ProConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MyfoxServiceV2ProConfiguration>() {
  /**
   * The position of each name is the index selectName returns, and fromJson's when branches depend
   * on it: 0 is client_number through 5 for contact2. Reordering this list without the branches
   * would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("client_number",
      "emergency_phone", "intervention_count", "authorized_profiles", "contact1", "contact2")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "clientNumber")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null for intervention_count
   * decodes to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "interventionCount")

  /**
   * Types.newParameterizedType keeps the Profiles element type, so each list element is decoded as
   * a Profiles object. The adapter is typed non-null, and fromJson rejects a null list.
   */
  private val listOfProfilesAdapter: JsonAdapter<List<MyfoxServiceV2ProConfiguration.Profiles>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
    MyfoxServiceV2ProConfiguration.Profiles::class.java), emptySet(), "authorizedProfiles")

  /**
   * One adapter serves both contact1 and contact2, because they share a type.
   */
  private val nullableMyfoxServiceV2SotelContactAdapter:
      JsonAdapter<MyfoxServiceV2SotelContact?> =
      moshi.adapter(MyfoxServiceV2SotelContact::class.java, emptySet(), "contact1")

  override fun toString(): String =
      buildString(52) { append("GeneratedJsonAdapter(").append("MyfoxServiceV2ProConfiguration")
      append(')') }

  override fun fromJson(reader: JsonReader): MyfoxServiceV2ProConfiguration {
    var clientNumber: String? = null
    var emergencyPhone: String? = null
    var interventionCount: Int? = null
    var authorizedProfiles: List<MyfoxServiceV2ProConfiguration.Profiles>? = null
    var contact1: MyfoxServiceV2SotelContact? = null
    var contact2: MyfoxServiceV2SotelContact? = null
    // These flags tell "key present with null" from "key absent": both leave the local null, but
    // only a present key overwrites the model's property. authorized_profiles needs no flag
    // because it can never be null here.
    var clientNumberSet: Boolean = false
    var emergencyPhoneSet: Boolean = false
    var interventionCountSet: Boolean = false
    var contact1Set: Boolean = false
    var contact2Set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clientNumber = nullableStringAdapter.fromJson(reader)
          clientNumberSet = true
        }
        1 -> {
          emergencyPhone = nullableStringAdapter.fromJson(reader)
          emergencyPhoneSet = true
        }
        2 -> {
          interventionCount = nullableIntAdapter.fromJson(reader)
          interventionCountSet = true
        }
        // A null list throws the exception built by Util.unexpectedNull, naming both the property
        // and the JSON key, rather than storing null in a non-null property.
        3 -> authorizedProfiles =
            listOfProfilesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorizedProfiles",
                "authorized_profiles", reader)
        4 -> {
          contact1 = nullableMyfoxServiceV2SotelContactAdapter.fromJson(reader)
          contact1Set = true
        }
        5 -> {
          contact2 = nullableMyfoxServiceV2SotelContactAdapter.fromJson(reader)
          contact2Set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned on the next name;
          // skipping only the name would desync the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"client_number":null} sets clientNumber to null, while {} leaves clientNumber at
    // whatever the no-argument constructor gave it.
    return MyfoxServiceV2ProConfiguration().apply {
      if (clientNumberSet) {
        this.clientNumber = clientNumber
      }
      if (emergencyPhoneSet) {
        this.emergencyPhone = emergencyPhone
      }
      if (interventionCountSet) {
        this.interventionCount = interventionCount
      }
      // With no presence flag, the elvis keeps the instance's own default when the key was absent.
      this.authorizedProfiles = authorizedProfiles ?: this.authorizedProfiles
      if (contact1Set) {
        this.contact1 = contact1
      }
      if (contact2Set) {
        this.contact2 = contact2
      }
    }
  }

  /**
   * A null top-level value is refused outright, so a caller that needs to write null must wrap
   * this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MyfoxServiceV2ProConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether such a key survives depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("client_number")
    nullableStringAdapter.toJson(writer, value_.clientNumber)
    writer.name("emergency_phone")
    nullableStringAdapter.toJson(writer, value_.emergencyPhone)
    writer.name("intervention_count")
    nullableIntAdapter.toJson(writer, value_.interventionCount)
    writer.name("authorized_profiles")
    listOfProfilesAdapter.toJson(writer, value_.authorizedProfiles)
    writer.name("contact1")
    nullableMyfoxServiceV2SotelContactAdapter.toJson(writer, value_.contact1)
    writer.name("contact2")
    nullableMyfoxServiceV2SotelContactAdapter.toJson(writer, value_.contact2)
    writer.endObject()
  }
}
