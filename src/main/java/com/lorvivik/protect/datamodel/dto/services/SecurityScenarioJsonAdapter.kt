/*
 * Converts SecurityScenario to and from a JSON object with keys trigger and is_enabled, passing
 * each value to a nested Moshi adapter. fromJson records in a bitmask which keys appeared, then
 * builds the object either through the plain constructor or through a cached reflective
 * constructor that applies defaults for missing keys. toJson always writes both keys in a fixed
 * order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SecurityScenarioJsonAdapter(moshi: Moshi) : JsonAdapter<SecurityScenario>() {
  /**
   * The order here matches the when branches in fromJson: selectName returns 0 for trigger, 1 for
   * is_enabled and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trigger", "is_enabled")

  private val triggerAdapter: JsonAdapter<SecurityScenarioTrigger?> =
      moshi.adapter<SecurityScenarioTrigger?>(SecurityScenarioTrigger::class.java, emptySet(),
      "trigger")

  private val isEnabledAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
      "isEnabled")

  /**
   * Looked up lazily the first time an object arrives with a missing key; two threads may both
   * look it up, and each stores an equivalent constructor.
   */
  @Volatile
  private var cachedConstructor: Constructor<SecurityScenario>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SecurityScenario").append(')')
    }

  public override fun fromJson(reader: JsonReader): SecurityScenario {
    var trigger: SecurityScenarioTrigger? = null
    var isEnabled: Boolean? = null
    // Every bit starts set, and each key read clears its bit; a repeated key just overwrites the
    // earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // trigger
          trigger = triggerAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // is_enabled
          isEnabled = isEnabledAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only if both keys were read: -1 with bits 1 and 2 cleared is -4, which is ~3. For
    // example, a body with only trigger leaves -2, so the reflective path runs.
    if (mask0 == 3.inv()) {
      return SecurityScenario(
        trigger = trigger,
        isEnabled = isEnabled
      )
    }

    // The Kotlin default-argument constructor takes the values plus the mask; a set bit makes it
    // use that parameter's default.
    val localConstructor: Constructor<SecurityScenario> = this.cachedConstructor ?:
        SecurityScenario::class.java.getDeclaredConstructor(SecurityScenarioTrigger::class.java,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@SecurityScenarioJsonAdapter.cachedConstructor = this
    }
    return localConstructor.newInstance(
      trigger,
      isEnabled,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: SecurityScenario?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trigger")
    triggerAdapter.toJson(writer, value.trigger)
    writer.name("is_enabled")
    isEnabledAdapter.toJson(writer, value.isEnabled)
    writer.endObject()
  }
}
