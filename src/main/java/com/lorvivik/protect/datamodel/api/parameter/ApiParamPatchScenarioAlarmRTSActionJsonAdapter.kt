/*
 * Moshi adapter for ApiParamPatchScenarioAlarmRTSAction that reads and writes a JSON object with
 * the keys device_id and scenario_alarm_action. Delegate adapters for the String id and the RTS
 * action are looked up once in the constructor and reused on every call. fromJson keeps nullable
 * locals while it scans the object, ignores names it does not know, and constructs the result only
 * after the object closes. toJson writes the two keys in a fixed order and refuses a null value.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ApiParamPatchScenarioAlarmRTSActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiParamPatchScenarioAlarmRTSAction>() {
  /**
   * Indexes 0 and 1 here are the branch values matched in fromJson, so reordering the names would
   * swap which field receives each value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "scenario_alarm_action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val rTSRemoteSecurityScenarioActionAdapter:
      JsonAdapter<RTSRemoteSecurityScenarioAction> =
      moshi.adapter(RTSRemoteSecurityScenarioAction::class.java, emptySet(), "scenarioAction")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("ApiParamPatchScenarioAlarmRTSAction")
      append(')') }

  override fun fromJson(reader: JsonReader): ApiParamPatchScenarioAlarmRTSAction {
    var deviceId: String? = null
    var scenarioAction: RTSRemoteSecurityScenarioAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        1 -> scenarioAction =
            rTSRemoteSecurityScenarioActionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scenarioAction", "scenario_alarm_action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run after endObject, so a missing key fails only once the entire object has been
    // read.
    return ApiParamPatchScenarioAlarmRTSAction(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        scenarioAction = scenarioAction ?:
            throw Util.missingProperty("scenarioAction", "scenario_alarm_action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioAlarmRTSAction?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("scenario_alarm_action")
    rTSRemoteSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
    writer.endObject()
  }
}
