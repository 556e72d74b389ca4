/*
 * Converts ApiParamPatchScenarioSmokeAlarmAction to and from a JSON object with the keys
 * "device_id" and "scenario_smoke_alarm_action". fromJson reads each key into a local while it
 * walks the object. It builds the result only after the object closes, so both keys are required,
 * neither may be null, and any other key is skipped. toJson writes the same two keys in a fixed
 * order. Both value adapters are fetched from Moshi once, when this adapter is built, and are
 * reused on every call.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioSmokeAlarmActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiParamPatchScenarioSmokeAlarmAction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "scenario_smoke_alarm_action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "deviceId")

  private val genericSecurityScenariosActionAdapter: JsonAdapter<GenericSecurityScenariosAction> =
      moshi.adapter<GenericSecurityScenariosAction>(GenericSecurityScenariosAction::class.java,
      emptySet(), "scenarioAction")

  override fun toString(): String = buildString(59) {
    append("GeneratedJsonAdapter(ApiParamPatchScenarioSmokeAlarmAction)")
  }

  override fun fromJson(reader: JsonReader): ApiParamPatchScenarioSmokeAlarmAction {
    var deviceId: String? = null
    var scenarioAction: GenericSecurityScenariosAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options. For an unknown key it returns -1 without
      // consuming the key, so skipName must run before skipValue.
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        // If a key repeats, its last value wins. An explicit JSON null throws here at once and
        // never reaches the missing-key checks below.
        1 -> scenarioAction = genericSecurityScenariosActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("scenarioAction", "scenario_smoke_alarm_action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiParamPatchScenarioSmokeAlarmAction(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        scenarioAction = scenarioAction ?:
            throw Util.missingProperty("scenarioAction", "scenario_smoke_alarm_action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiParamPatchScenarioSmokeAlarmAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("scenario_smoke_alarm_action")
    genericSecurityScenariosActionAdapter.toJson(writer, value_.scenarioAction)
    writer.endObject()
  }
}
