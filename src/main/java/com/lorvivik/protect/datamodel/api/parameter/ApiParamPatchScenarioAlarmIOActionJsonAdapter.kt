/*
 * Moshi adapter that converts ApiParamPatchScenarioAlarmIOAction to and from a JSON object with
 * the keys device_id and scenario_alarm_action. The constructor fetches one delegate adapter per
 * field from Moshi, and fromJson and toJson hand each value to them. Reading gathers both fields
 * into locals, skips unknown keys, and builds the object only after endObject, so both keys must
 * be present and non-null. Writing emits device_id first, then the action object.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ApiParamPatchScenarioAlarmIOActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiParamPatchScenarioAlarmIOAction>() {
  /**
   * selectName returns a position in this list, so 0 means device_id and 1 the action key; the
   * order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "scenario_alarm_action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val ioWindowCoveringSecurityScenarioActionAdapter:
      JsonAdapter<IoWindowCoveringSecurityScenarioAction> =
      moshi.adapter(IoWindowCoveringSecurityScenarioAction::class.java, emptySet(),
      "scenarioAction")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ApiParamPatchScenarioAlarmIOAction")
      append(')') }

  override fun fromJson(reader: JsonReader): ApiParamPatchScenarioAlarmIOAction {
    var deviceId: String? = null
    var scenarioAction: IoWindowCoveringSecurityScenarioAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one; an explicit JSON null
        // throws instead of being stored.
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        1 -> scenarioAction =
            ioWindowCoveringSecurityScenarioActionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scenarioAction", "scenario_alarm_action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null, and that is reported here as a missing
    // property rather than as an unexpected null.
    return ApiParamPatchScenarioAlarmIOAction(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        scenarioAction = scenarioAction ?:
            throw Util.missingProperty("scenarioAction", "scenario_alarm_action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioAlarmIOAction?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("scenario_alarm_action")
    ioWindowCoveringSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
    writer.endObject()
  }
}
