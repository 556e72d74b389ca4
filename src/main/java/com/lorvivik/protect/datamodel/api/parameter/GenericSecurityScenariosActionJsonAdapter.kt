/*
 * Converts GenericSecurityScenariosAction to and from a JSON object with the keys "trigger",
 * "is_enabled" and "control". fromJson requires trigger and is_enabled to be present and non-null,
 * while control is optional. A bit mask records whether control appeared and chooses between the
 * plain constructor and Kotlin's default-argument constructor. The default-argument constructor is
 * found by reflection once and then cached. toJson names all three keys in order.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericSecurityScenariosActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GenericSecurityScenariosAction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trigger", "is_enabled",
      "control")

  private val securityScenarioTriggerAdapter: JsonAdapter<SecurityScenarioTrigger> =
      moshi.adapter<SecurityScenarioTrigger>(SecurityScenarioTrigger::class.java, emptySet(),
      "trigger")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isEnabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "control")

  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(GenericSecurityScenariosAction)")
  }

  @Volatile
  private var constructorRef: Constructor<GenericSecurityScenariosAction>? = null

  override fun fromJson(reader: JsonReader): GenericSecurityScenariosAction {
    var trigger: SecurityScenarioTrigger? = null
    var isEnabled: Boolean? = null
    var control: String? = null
    // Starts with every bit set. Bit 2 (value 4) stands for the third constructor parameter,
    // control, and stays set while control is absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> trigger = securityScenarioTriggerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trigger",
            "trigger", reader)
        1 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
            "is_enabled", reader)
        2 -> {
          // Any "control" key clears bit 2, even one with a null value: -1 and 0xfffffffb gives
          // 0xfffffffb.
          control = nullableStringAdapter.fromJson(reader)
          // $mask is inlined to use only a single local variable
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If control was read, the plain constructor is used. For {"trigger":…,"is_enabled":true},
    // mask0 stays -1 and the else branch passes it on, so control takes its declared default of
    // null.
    return if (mask0 == 0xfffffffb.toInt()) {
       GenericSecurityScenariosAction(
        trigger = trigger ?: throw Util.missingProperty("trigger", "trigger", reader),
        isEnabled =  isEnabled ?: throw Util.missingProperty("isEnabled", "is_enabled", reader),
        control = control
      )
    } else {
      // The lookup result is stored in the volatile constructorRef. Concurrent first calls may
      // each look it up and store it.
      val localConstructor: Constructor<GenericSecurityScenariosAction> = this.constructorRef ?:
          GenericSecurityScenariosAction::class.java.getDeclaredConstructor(SecurityScenarioTrigger::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          trigger ?: throw Util.missingProperty("trigger", "trigger", reader),
          isEnabled ?: throw Util.missingProperty("isEnabled", "is_enabled", reader),
          control,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GenericSecurityScenariosAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trigger")
    securityScenarioTriggerAdapter.toJson(writer, value_.trigger)
    writer.name("is_enabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    // Whether a null control appears in the output depends on the writer's serializeNulls setting.
    writer.name("control")
    nullableStringAdapter.toJson(writer, value_.control)
    writer.endObject()
  }
}
