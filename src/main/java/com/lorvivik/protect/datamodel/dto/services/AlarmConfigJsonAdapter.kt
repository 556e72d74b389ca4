/*
 * Converts AlarmConfig objects to and from a JSON object with seventeen snake_case keys, using
 * Moshi. fromJson reads the object key by key and matches each name by its index in options. It
 * decodes the value with one of four shared delegate adapters and records in mask0 which keys were
 * seen. Once the object is closed, it calls the AlarmConfig constructor directly if every key was
 * present. Otherwise it reflects on Kotlin's synthetic defaults constructor, so that missing keys
 * take their declared defaults. toJson writes the same keys in the same order, and the Moshi
 * instance is used only to obtain the delegates when the adapter is built.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AlarmAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlarmConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AlarmConfig>() {
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AlarmConfig").append(')') }
  
  /**
   * Each name's position is the index that selectName returns, which picks the case in fromJson
   * and also fixes which mask bit that field owns. Reordering these names means reordering both
   * the cases and the bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_enabled", "alarm_id",
      "disarmed_is_active", "armed_is_active", "partial_is_active", "disarmed_pre_alarm_duration",
      "armed_pre_alarm_duration", "partial_pre_alarm_duration", "disarmed_alarm_duration",
      "armed_alarm_duration", "partial_alarm_duration", "disarmed_alarm_action",
      "armed_alarm_action", "partial_alarm_action", "disarmed_is_siren_on_user_req",
      "armed_is_siren_on_user_req", "partial_is_siren_on_user_req")
  
  /**
   * There is one delegate per value type, shared across fields. This one decodes all seven boolean
   * fields, integerAdapter the six durations and alarmActionAdapter the three actions.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEnabled")
  
  private val alarmIdAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "alarmId")
  
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "disarmedPreAlarmDuration")
  
  private val alarmActionAdapter: JsonAdapter<AlarmAction?> =
      moshi.adapter(AlarmAction::class.java, emptySet(), "disarmedAlarmAction")
  
  @Volatile
  private var cachedConstructor: Constructor<AlarmConfig>? = null

  @Suppress("nullness:type.arguments.not.inferred")
  public override fun fromJson(reader: JsonReader): AlarmConfig {
    var isEnabled: Boolean? = null
    var alarmId: String? = null
    var disarmedIsActive: Boolean? = null
    var armedIsActive: Boolean? = null
    var partialIsActive: Boolean? = null
    var disarmedPreAlarmDuration: Int? = null
    var armedPreAlarmDuration: Int? = null
    var partialPreAlarmDuration: Int? = null
    var disarmedAlarmDuration: Int? = null
    var armedAlarmDuration: Int? = null
    var partialAlarmDuration: Int? = null
    var disarmedAlarmAction: AlarmAction? = null
    var armedAlarmAction: AlarmAction? = null
    var partialAlarmAction: AlarmAction? = null
    var disarmedIsSirenOnUserReq: Boolean? = null
    var armedIsSirenOnUserReq: Boolean? = null
    var partialIsSirenOnUserReq: Boolean? = null
    // All 32 bits start set, and the branch for options index n clears bit n, so any bit still set
    // later tells the constructor to use that parameter's default. Example: an object holding only
    // is_enabled and alarm_id clears bits 0 and 1, leaving 0xfffffffc. A duplicate key overwrites
    // the earlier value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isEnabled = booleanAdapter.fromJson(reader)
          // The bit is cleared even when the delegate returns null. A key that is present with a
          // null value therefore passes null to the constructor rather than the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          alarmId = alarmIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          disarmedIsActive = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          armedIsActive = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          partialIsActive = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          disarmedPreAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          armedPreAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          partialPreAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          disarmedAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          armedAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          partialAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          disarmedAlarmAction = alarmActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          armedAlarmAction = alarmActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          partialAlarmAction = alarmActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          disarmedIsSirenOnUserReq = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          armedIsSirenOnUserReq = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          partialIsSirenOnUserReq = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffe0000 is what remains after bits 0 through 16 are cleared, one per key, and the loop
    // never touches the upper fifteen bits. Equality therefore means all seventeen keys appeared
    // and no defaults are needed.
    if (mask0 == 0xfffe0000.toInt()) {
      return AlarmConfig(
          isEnabled = isEnabled,
          alarmId = alarmId,
          disarmedIsActive = disarmedIsActive,
          armedIsActive = armedIsActive,
          partialIsActive = partialIsActive,
          disarmedPreAlarmDuration = disarmedPreAlarmDuration,
          armedPreAlarmDuration = armedPreAlarmDuration,
          partialPreAlarmDuration = partialPreAlarmDuration,
          disarmedAlarmDuration = disarmedAlarmDuration,
          armedAlarmDuration = armedAlarmDuration,
          partialAlarmDuration = partialAlarmDuration,
          disarmedAlarmAction = disarmedAlarmAction,
          armedAlarmAction = armedAlarmAction,
          partialAlarmAction = partialAlarmAction,
          disarmedIsSirenOnUserReq = disarmedIsSirenOnUserReq,
          armedIsSirenOnUserReq = armedIsSirenOnUserReq,
          partialIsSirenOnUserReq = partialIsSirenOnUserReq
      )
    } else {
      // Kotlin's synthetic constructor takes the seventeen field types, then an int mask and a
      // DefaultConstructorMarker. It substitutes the declared default for every parameter whose
      // mask bit is still set. Two threads racing here may each perform the lookup, and both
      // obtain the same constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlarmConfig> = cachedConstructor ?:
          AlarmConfig::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, AlarmAction::class.java, AlarmAction::class.java,
          AlarmAction::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
      // Arguments must follow the parameter order of the lookup above, with mask0 filling the int
      // slot and null the marker slot. With the mask 0xfffffffc from the earlier example, only
      // isEnabled and alarmId come from the JSON.
      return localConstructor.newInstance(isEnabled, alarmId, disarmedIsActive, armedIsActive,
          partialIsActive, disarmedPreAlarmDuration, armedPreAlarmDuration, partialPreAlarmDuration,
          disarmedAlarmDuration, armedAlarmDuration, partialAlarmDuration, disarmedAlarmAction,
          armedAlarmAction, partialAlarmAction, disarmedIsSirenOnUserReq, armedIsSirenOnUserReq,
          partialIsSirenOnUserReq, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AlarmConfig?) {
    if (value_ == null) {
      // Null is rejected here. Writing a null AlarmConfig requires the nullSafe() wrapper, which
      // handles null before this method runs.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order and with the same names as options, so
    // output read back through fromJson takes the all-present path. Null fields reach the
    // delegates as nulls, and whether they appear in the output depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("is_enabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.name("alarm_id")
    alarmIdAdapter.toJson(writer, value_.alarmId)
    writer.name("disarmed_is_active")
    booleanAdapter.toJson(writer, value_.disarmedIsActive)
    writer.name("armed_is_active")
    booleanAdapter.toJson(writer, value_.armedIsActive)
    writer.name("partial_is_active")
    booleanAdapter.toJson(writer, value_.partialIsActive)
    writer.name("disarmed_pre_alarm_duration")
    integerAdapter.toJson(writer, value_.disarmedPreAlarmDuration)
    writer.name("armed_pre_alarm_duration")
    integerAdapter.toJson(writer, value_.armedPreAlarmDuration)
    writer.name("partial_pre_alarm_duration")
    integerAdapter.toJson(writer, value_.partialPreAlarmDuration)
    writer.name("disarmed_alarm_duration")
    integerAdapter.toJson(writer, value_.disarmedAlarmDuration)
    writer.name("armed_alarm_duration")
    integerAdapter.toJson(writer, value_.armedAlarmDuration)
    writer.name("partial_alarm_duration")
    integerAdapter.toJson(writer, value_.partialAlarmDuration)
    writer.name("disarmed_alarm_action")
    alarmActionAdapter.toJson(writer, value_.disarmedAlarmAction)
    writer.name("armed_alarm_action")
    alarmActionAdapter.toJson(writer, value_.armedAlarmAction)
    writer.name("partial_alarm_action")
    alarmActionAdapter.toJson(writer, value_.partialAlarmAction)
    writer.name("disarmed_is_siren_on_user_req")
    booleanAdapter.toJson(writer, value_.disarmedIsSirenOnUserReq)
    writer.name("armed_is_siren_on_user_req")
    booleanAdapter.toJson(writer, value_.armedIsSirenOnUserReq)
    writer.name("partial_is_siren_on_user_req")
    booleanAdapter.toJson(writer, value_.partialIsSirenOnUserReq)
    writer.endObject()
  }
}
