/*
 * Converts RTSRemoteSecurityScenarioAction to and from a JSON object with keys "trigger",
 * "is_enabled" and "control", each handled by its own adapter from the supplied Moshi instance.
 * fromJson clears one mask bit for each key it reads. When all three keys were present it calls
 * the regular constructor. Otherwise it passes the mask to the cached synthetic default-argument
 * constructor so that missing keys take their defaults. toJson writes the three keys in that same
 * order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.RtsControl
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RTSRemoteSecurityScenarioActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RTSRemoteSecurityScenarioAction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trigger", "is_enabled", "control")

  private val triggerAdapter: JsonAdapter<SecurityScenarioTrigger?> = moshi.adapter(SecurityScenarioTrigger::class.java, emptySet(), "trigger")

  /**
   * Boxed Boolean type, matching the nullable isEnabled property.
   */
  private val enabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")

  private val controlAdapter: JsonAdapter<RtsControl?> = moshi.adapter(RtsControl::class.java, emptySet(), "control")

  @Volatile
  private var cachedConstructor: Constructor<RTSRemoteSecurityScenarioAction>? = null

  public override fun toString(): String = buildString(53) { append("GeneratedJsonAdapter(RTSRemoteSecurityScenarioAction)") }

  public override fun fromJson(reader: JsonReader): RTSRemoteSecurityScenarioAction {
    var trigger: SecurityScenarioTrigger? = null
    var enabled: Boolean? = null
    var control: RtsControl? = null
    // Bit 0 is "trigger", bit 1 "is_enabled" and bit 2 "control". Example: a body with only
    // "trigger" and "control" gives -1 & ~1 & ~4 = -6, so bit 1 stays set and the reflective path
    // is taken.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              trigger = triggerAdapter.fromJson(reader)
              mask0 = mask0 and 1.inv()
          }
          1 -> {
              enabled = enabledAdapter.fromJson(reader)
              mask0 = mask0 and 2.inv()
          }
          2 -> {
              control = controlAdapter.fromJson(reader)
              mask0 = mask0 and 4.inv()
          }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // -8 is -1 with the low three bits cleared, which means every key was read.
    if (mask0 == -8) {
      return RTSRemoteSecurityScenarioAction(trigger, enabled, control)
    }
    var localConstructor: Constructor<RTSRemoteSecurityScenarioAction>? = cachedConstructor
    if (localConstructor == null) {
      // The parameter types must match the synthetic constructor exactly: the three properties,
      // then the Int mask, then the marker, for which newInstance passes null.
      localConstructor = RTSRemoteSecurityScenarioAction::class.java.getDeclaredConstructor(SecurityScenarioTrigger::class.java, Boolean::class.javaObjectType, RtsControl::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{cachedConstructor = it}
    }
    return localConstructor.newInstance(trigger, enabled, control, mask0, null)
  }


  public override fun toJson(writer: JsonWriter, value_: RTSRemoteSecurityScenarioAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trigger")
    triggerAdapter.toJson(writer, value_.trigger)
    writer.name("is_enabled")
    enabledAdapter.toJson(writer, value_.isEnabled)
    writer.name("control")
    controlAdapter.toJson(writer, value_.control)
    writer.endObject()
  }
}
