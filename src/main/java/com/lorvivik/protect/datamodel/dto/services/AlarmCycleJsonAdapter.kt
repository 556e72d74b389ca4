/*
 * Converts AlarmCycle objects to and from a JSON object with thirteen keys, using Moshi. fromJson
 * matches each key by its index in options, decodes it with one of six shared delegate adapters
 * and clears that key's bit in mask0. After the object closes, a mask showing every key present
 * leads to a plain constructor call. Otherwise Kotlin's synthetic defaults constructor is found by
 * reflection, cached, and fills the missing properties with their declared null defaults. toJson
 * writes all thirteen keys back in the same order.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AlarmAction
import com.lorvivik.protect.datamodel.dto.enums.AlarmState
import com.lorvivik.protect.datamodel.dto.enums.AlarmType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlarmCycleJsonAdapter(moshi: Moshi) : JsonAdapter<AlarmCycle>() {
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AlarmCycle").append(')') }
  
  /**
   * The position of each name is the index selectName returns, the case that handles it in
   * fromJson and the mask bit that field owns. Reordering these names means changing all three
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("initial_alarm_duration",
      "initial_prealarm_duration", "initial_action", "current_alarm_duration",
      "current_prealarm_duration", "current_action", "device_alarm_idx", "type", "state",
      "force_silent", "current_extended_alarm_duration", "alarm_device_id", "extended_alarm")
  
  /**
   * Shared by the six integer fields. alarmActionAdapter likewise serves both action fields and
   * booleanAdapter both boolean fields, while type, state and alarmDeviceId each have their own
   * delegate.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "initialAlarmDuration")
  
  private val alarmActionAdapter: JsonAdapter<AlarmAction?> =
      moshi.adapter(AlarmAction::class.java, emptySet(), "initialAction")
  
  private val alarmTypeAdapter: JsonAdapter<AlarmType?> =
      moshi.adapter(AlarmType::class.java, emptySet(), "type")
  
  private val alarmStateAdapter: JsonAdapter<AlarmState?> =
      moshi.adapter(AlarmState::class.java, emptySet(), "state")
  
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "forceSilent")
  
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "alarmDeviceId")
  
  @Volatile
  private var cachedConstructor: Constructor<AlarmCycle>? = null

  @Suppress("nullness:type.arguments.not.inferred")
  public override fun fromJson(reader: JsonReader): AlarmCycle {
    var initialAlarmDuration: Int? = null
    var initialPrealarmDuration: Int? = null
    var initialAction: AlarmAction? = null
    var currentAlarmDuration: Int? = null
    var currentPrealarmDuration: Int? = null
    var currentAction: AlarmAction? = null
    var deviceAlarmIdx: Int? = null
    var type: AlarmType? = null
    var state: AlarmState? = null
    var forceSilent: Boolean? = null
    var currentExtendedAlarmDuration: Int? = null
    var alarmDeviceId: String? = null
    var extendedAlarm: Boolean? = null
    // All bits start set, and the branch for options index n clears bit n. Example: an object with
    // only state and force_silent clears bits 8 and 9, leaving 0xfffffcff. A repeated key
    // overwrites the earlier value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          initialAlarmDuration = integerAdapter.fromJson(reader)
          // The bit is cleared even when the delegate yields null, so an explicit null counts as
          // present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          initialPrealarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          initialAction = alarmActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          currentAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          currentPrealarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          currentAction = alarmActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          deviceAlarmIdx = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          type = alarmTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          state = alarmStateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          forceSilent = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          currentExtendedAlarmDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          alarmDeviceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          extendedAlarm = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is still unread after selectName, so the name and then its value are
          // both skipped to reach the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 has exactly bits 0 through 12 cleared, which happens once all thirteen keys were
    // read, in any order.
    if (mask0 == 0xffffe000.toInt()) {
      return AlarmCycle(
          initialAlarmDuration = initialAlarmDuration,
          initialPrealarmDuration = initialPrealarmDuration,
          initialAction = initialAction,
          currentAlarmDuration = currentAlarmDuration,
          currentPrealarmDuration = currentPrealarmDuration,
          currentAction = currentAction,
          deviceAlarmIdx = deviceAlarmIdx,
          type = type,
          state = state,
          forceSilent = forceSilent,
          currentExtendedAlarmDuration = currentExtendedAlarmDuration,
          alarmDeviceId = alarmDeviceId,
          extendedAlarm = extendedAlarm
      )
    } else {
      // The synthetic constructor takes the thirteen property types, then the int mask and a
      // DefaultConstructorMarker, and applies the default for each set bit. Because every
      // AlarmCycle default is null, an absent key and an explicit null give the same result.
      // Concurrent first calls may each perform the lookup and obtain the same constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlarmCycle> = cachedConstructor ?:
          AlarmCycle::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, AlarmAction::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, AlarmAction::class.java, Int::class.javaObjectType,
          AlarmType::class.java, AlarmState::class.java, Boolean::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              cachedConstructor = it }
      // Arguments must match the lookup's parameter order, with mask0 in the int slot and null for
      // the marker. With 0xfffffcff from the earlier example, only state and forceSilent come from
      // the JSON and the rest default to null.
      return localConstructor.newInstance(initialAlarmDuration, initialPrealarmDuration,
          initialAction, currentAlarmDuration, currentPrealarmDuration, currentAction,
          deviceAlarmIdx, type, state, forceSilent, currentExtendedAlarmDuration, alarmDeviceId,
          extendedAlarm, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AlarmCycle?) {
    // Null is rejected here. Writing a null AlarmCycle requires the nullSafe() wrapper, which
    // intercepts null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All thirteen keys are written on every call, using the same names and order as options. Null
    // properties go through the delegates as nulls, and the writer's serializeNulls setting
    // decides whether they appear.
    writer.beginObject()
    writer.name("initial_alarm_duration")
    integerAdapter.toJson(writer, value_.initialAlarmDuration)
    writer.name("initial_prealarm_duration")
    integerAdapter.toJson(writer, value_.initialPrealarmDuration)
    writer.name("initial_action")
    alarmActionAdapter.toJson(writer, value_.initialAction)
    writer.name("current_alarm_duration")
    integerAdapter.toJson(writer, value_.currentAlarmDuration)
    writer.name("current_prealarm_duration")
    integerAdapter.toJson(writer, value_.currentPrealarmDuration)
    writer.name("current_action")
    alarmActionAdapter.toJson(writer, value_.currentAction)
    writer.name("device_alarm_idx")
    integerAdapter.toJson(writer, value_.deviceAlarmIdx)
    writer.name("type")
    alarmTypeAdapter.toJson(writer, value_.type)
    writer.name("state")
    alarmStateAdapter.toJson(writer, value_.state)
    writer.name("force_silent")
    booleanAdapter.toJson(writer, value_.forceSilent)
    writer.name("current_extended_alarm_duration")
    integerAdapter.toJson(writer, value_.currentExtendedAlarmDuration)
    writer.name("alarm_device_id")
    stringAdapter.toJson(writer, value_.alarmDeviceId)
    writer.name("extended_alarm")
    booleanAdapter.toJson(writer, value_.extendedAlarm)
    writer.endObject()
  }
}
