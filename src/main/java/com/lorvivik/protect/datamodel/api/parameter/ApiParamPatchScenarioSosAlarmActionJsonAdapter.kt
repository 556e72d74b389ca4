/*
 * Converts ApiParamPatchScenarioSosAlarmAction to and from a JSON object with the keys "device_id"
 * and "scenario_sos_alarm_action", where the second key holds a GenericSecurityScenariosAction.
 * When reading, neither key may be missing or null, and any other key is skipped. The SOS action
 * type is fixed by the class constructor, so this adapter neither reads nor writes it.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioSosAlarmActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiParamPatchScenarioSosAlarmAction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "scenario_sos_alarm_action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "deviceId")

  private val genericSecurityScenariosActionAdapter: JsonAdapter<GenericSecurityScenariosAction> =
      moshi.adapter<GenericSecurityScenariosAction>(GenericSecurityScenariosAction::class.java,
      emptySet(), "scenarioAction")

  override fun toString(): String = buildString(57) {
    append("GeneratedJsonAdapter(ApiParamPatchScenarioSosAlarmAction)")
  }

  override fun fromJson(reader: JsonReader): ApiParamPatchScenarioSosAlarmAction {
    var deviceId: String? = null
    var scenarioAction: GenericSecurityScenariosAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        1 -> scenarioAction = genericSecurityScenariosActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("scenarioAction", "scenario_sos_alarm_action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Both presence checks run only after the whole object is consumed. If both keys are absent,
    // the error names deviceId, because it is evaluated first.
    reader.endObject()
    return ApiParamPatchScenarioSosAlarmAction(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        scenarioAction = scenarioAction ?:
            throw Util.missingProperty("scenarioAction", "scenario_sos_alarm_action", reader)
    )
  }

  /**
   * A null value throws NullPointerException instead of writing JSON null. Wrap this adapter with
   * nullSafe() to handle nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: ApiParamPatchScenarioSosAlarmAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("scenario_sos_alarm_action")
    genericSecurityScenariosActionAdapter.toJson(writer, value_.scenarioAction)
    writer.endObject()
  }
}
