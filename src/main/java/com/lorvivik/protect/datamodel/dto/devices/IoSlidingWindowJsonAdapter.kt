/*
 * Converts IoSlidingWindow to and from a JSON object with snake_case keys, handing each nested
 * service to its own Moshi adapter. Reading matches keys against a fixed options table, keeps each
 * decoded value with a flag saying the key was seen, and only after the object closes copies the
 * flagged values onto a freshly built device. Keys absent from the input therefore keep the
 * constructor's defaults. Writing always emits all ten keys in one fixed order, and the six
 * scenario keys share one adapter because they hold the same type.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoSlidingWindowControl
import com.lorvivik.protect.datamodel.dto.services.IoSlidingWindowSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IoSlidingWindowJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IoSlidingWindow>() {
  /**
   * Each name's position is the index selectName returns, so the when branches below depend on
   * this order; a new key must be appended here and given both a read branch and a write call.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_info",
      "io_info", "identify", "sliding_window_control", "scenario_arm_action", "scenario_disarm_action", "scenario_partial_action", "scenario_alarm_action", "scenario_smoke_alarm_action", "scenario_sos_alarm_action")

  private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
      moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

  private val ioInfoAdapter: JsonAdapter<IoInfo> =
      moshi.adapter(IoInfo::class.java, emptySet(), "ioInfo")

  private val identifyAdapter: JsonAdapter<Identify> =
      moshi.adapter(Identify::class.java, emptySet(), "identify")

  private val slidingWindowControlAdapter: JsonAdapter<IoSlidingWindowControl> =
      moshi.adapter(IoSlidingWindowControl::class.java, emptySet(), "slidingWindowControl")

  /**
   * Serves all six scenario keys, since every one decodes to the same action type.
   */
  private val scenarioActionAdapter: JsonAdapter<IoSlidingWindowSecurityScenarioAction> =
      moshi.adapter(IoSlidingWindowSecurityScenarioAction::class.java, emptySet(), "scenarioArmAction")

  /**
   * 37 is only the builder's starting capacity; the text is the fixed adapter label.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter").append('(').append("IoSlidingWindow").append(')')
  }

  override fun fromJson(reader: JsonReader): IoSlidingWindow {
    reader.beginObject()
    var deviceInfo: DeviceInfo?=null
    // The flag is needed because a decoded value may itself be null, so null alone cannot tell a
    // missing key from a present one.
    var deviceInfoSet : Boolean = false
    var ioInfo: IoInfo?=null
    var ioInfoSet : Boolean = false
    var identify: Identify?=null
    var identifySet : Boolean = false
    var slidingWindowControl: IoSlidingWindowControl?=null
    var slidingWindowControlSet : Boolean = false
    var scenarioArmAction: IoSlidingWindowSecurityScenarioAction?=null
    var scenarioArmActionSet : Boolean = false
    var scenarioDisarmAction: IoSlidingWindowSecurityScenarioAction?=null
    var scenarioDisarmActionSet : Boolean = false
    var scenarioPartialAction: IoSlidingWindowSecurityScenarioAction?=null
    var scenarioPartialActionSet : Boolean = false
    var scenarioAlarmAction: IoSlidingWindowSecurityScenarioAction?=null
    var scenarioAlarmActionSet : Boolean = false
    var scenarioSmokeAlarmAction: IoSlidingWindowSecurityScenarioAction?=null
    var scenarioSmokeAlarmActionSet : Boolean = false
    var scenarioSosAlarmAction: IoSlidingWindowSecurityScenarioAction?=null
    var scenarioSosAlarmActionSet : Boolean = false
    // If a key appears twice, the later value overwrites the earlier one and its flag stays true.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            deviceInfo = deviceInfoAdapter.fromJson(reader)
            deviceInfoSet = true
        }

        1 -> {
            ioInfo = ioInfoAdapter.fromJson(reader)
            ioInfoSet = true
        }

        2 ->{
            identify = identifyAdapter.fromJson(reader)
            identifySet = true
        }

        3 ->{
            slidingWindowControl = slidingWindowControlAdapter.fromJson(reader)
            slidingWindowControlSet = true
        }

        4 -> {
            scenarioArmAction = scenarioActionAdapter.fromJson(reader)
            scenarioArmActionSet = true

        }
        5 -> {
            scenarioDisarmAction = scenarioActionAdapter.fromJson(reader)
            scenarioDisarmActionSet = true

        }
        6 -> {
            scenarioPartialAction = scenarioActionAdapter.fromJson(reader)
            scenarioPartialActionSet = true

        }
        7 -> {
            scenarioAlarmAction = scenarioActionAdapter.fromJson(reader)
            scenarioAlarmActionSet = true

        }
        8 -> {
            scenarioSmokeAlarmAction = scenarioActionAdapter.fromJson(reader)
            scenarioSmokeAlarmActionSet = true

        }
        9 -> {
            scenarioSosAlarmAction = scenarioActionAdapter.fromJson(reader)
            scenarioSosAlarmActionSet = true

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name and its whole value, nested content included, must both be consumed,
          // or the next selectName would start mid-value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction runs init first, so JSON holding only io_info yields the default device info
    // and six default scenario actions plus the decoded ioInfo.
    val result = IoSlidingWindow()
    if(deviceInfoSet){
        result.deviceInfo = deviceInfo
    }
    if(ioInfoSet){
        result.ioInfo = ioInfo
    }
    if(identifySet){
        result.identify = identify
    }
    if(slidingWindowControlSet){
        result.slidingWindowControl = slidingWindowControl
    }
    // A present key replaces the default action object outright instead of merging into it, so a
    // key that decodes to null leaves this field null.
    if(scenarioArmActionSet){
        result.scenarioArmAction = scenarioArmAction
    }
    if(scenarioDisarmActionSet){
        result.scenarioDisarmAction = scenarioDisarmAction
    }
    if(scenarioPartialActionSet){
        result.scenarioPartialAction = scenarioPartialAction
    }
    if(scenarioAlarmActionSet){
        result.scenarioAlarmAction = scenarioAlarmAction
    }
    if(scenarioSmokeAlarmActionSet){
        result.scenarioSmokeAlarmAction = scenarioSmokeAlarmAction
    }
    if(scenarioSosAlarmActionSet){
        result.scenarioSosAlarmAction = scenarioSosAlarmAction
    }
    return result
  }

  /**
   * Refuses a null top-level value instead of writing JSON null; callers with nullable values need
   * the nullSafe wrapper the message names.
   */
  override fun toJson(writer: JsonWriter, `value`: IoSlidingWindow?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written on each call even when its field is null, and how a null field appears
    // is left to the nested adapter and the writer.
    writer.name("device_info")
    deviceInfoAdapter.toJson(writer, value.deviceInfo)
    writer.name("io_info")
    ioInfoAdapter.toJson(writer, value.ioInfo)
    writer.name("identify")
    identifyAdapter.toJson(writer, value.identify)
    writer.name("sliding_window_control")
    slidingWindowControlAdapter.toJson(writer, value.slidingWindowControl)
    writer.name("scenario_arm_action")
    scenarioActionAdapter.toJson(writer, value.scenarioArmAction)
    writer.name("scenario_disarm_action")
    scenarioActionAdapter.toJson(writer, value.scenarioDisarmAction)
    writer.name("scenario_partial_action")
    scenarioActionAdapter.toJson(writer, value.scenarioPartialAction)
    writer.name("scenario_alarm_action")
    scenarioActionAdapter.toJson(writer, value.scenarioAlarmAction)
    writer.name("scenario_smoke_alarm_action")
    scenarioActionAdapter.toJson(writer, value.scenarioSmokeAlarmAction)
    writer.name("scenario_sos_alarm_action")
    scenarioActionAdapter.toJson(writer, value.scenarioSosAlarmAction)
    writer.endObject()
  }
}
