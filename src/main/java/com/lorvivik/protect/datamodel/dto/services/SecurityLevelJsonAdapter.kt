/*
 * Converts SecurityLevel to and from a JSON object with four keys, using one adapter per property
 * from the supplied Moshi instance. While reading, each recognised key clears its bit in a mask
 * and unknown keys are skipped. With all four keys present, the regular constructor builds the
 * result. Otherwise the cached synthetic default-argument constructor receives the mask so that
 * missing properties take their defaults. toJson writes the keys in the order listed in options.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityLevelCommand
import com.lorvivik.protect.datamodel.dto.enums.SecurityLevelState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SecurityLevelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SecurityLevel>() {
  /**
   * The index of each name here is the value selectName returns, and it must match the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state", "requested_state", "arm_tempo", "night_mode_support")

  private val stateAdapter: JsonAdapter<SecurityLevelState?> = moshi.adapter(SecurityLevelState::class.java, emptySet(), "state")

  private val requestedStateAdapter: JsonAdapter<SecurityLevelCommand?> = moshi.adapter(SecurityLevelCommand::class.java, emptySet(), "requestedState")

  /**
   * Boxed Integer type, matching the nullable Int? property.
   */
  private val armTempoAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "armTempo")

  private val nightModeSupportAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "nightModeSupport")

  @Volatile
  private var cachedConstructor: Constructor<SecurityLevel>? = null

  public override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(SecurityLevel)") }

  public override fun fromJson(reader: JsonReader): SecurityLevel {
    var state: SecurityLevelState? = null
    var requestedState: SecurityLevelCommand? = null
    var armTempo: Int? = null
    var nightModeSupport: Boolean? = null
    // Bits 0 to 3 follow the options order. Example: reading only "state" and "arm_tempo" gives -1
    // & ~1 & ~4 = -6.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              state = stateAdapter.fromJson(reader)
              mask0 = mask0 and 1.inv()
          }
          1 -> {
              requestedState = requestedStateAdapter.fromJson(reader)
              mask0 = mask0 and 2.inv()
          }
          2 -> {
              armTempo = armTempoAdapter.fromJson(reader)
              mask0 = mask0 and 4.inv()
          }
          3 -> {
              nightModeSupport = nightModeSupportAdapter.fromJson(reader)
              mask0 = mask0 and 8.inv()
          }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // -16 is -1 with the low four bits cleared, the only value that means every key was read.
    if (mask0 == -16) {
      return SecurityLevel(state, requestedState, armTempo, nightModeSupport, )
    }
    var localConstructor: Constructor<SecurityLevel>? = cachedConstructor
    if (localConstructor == null) {
      // The argument types list the four properties, then the Int mask and the marker; they must
      // match the synthetic constructor or the lookup throws NoSuchMethodException.
      localConstructor = SecurityLevel::class.java.getDeclaredConstructor(SecurityLevelState::class.java, SecurityLevelCommand::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{cachedConstructor = it}
    }
    return localConstructor.newInstance(state, requestedState, armTempo, nightModeSupport, mask0, null)
  }


  public override fun toJson(writer: JsonWriter, value_: SecurityLevel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("requested_state")
    requestedStateAdapter.toJson(writer, value_.requestedState)
    writer.name("arm_tempo")
    armTempoAdapter.toJson(writer, value_.armTempo)
    writer.name("night_mode_support")
    nightModeSupportAdapter.toJson(writer, value_.nightModeSupport)
    writer.endObject()
  }
}
