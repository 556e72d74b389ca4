/*
 * Moshi adapter that maps ApiParamPatchScenarioArmIOAction to a JSON object with the keys
 * device_id and scenario_arm_action, and back. It resolves a String adapter and an
 * IoWindowCoveringSecurityScenarioAction adapter from Moshi at construction, and fromJson and
 * toJson delegate to these two. Input keys may arrive in any order and unknown keys are dropped,
 * but both known keys are required and may not be null. Output always has device_id first.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ApiParamPatchScenarioArmIOActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiParamPatchScenarioArmIOAction>() {
  /**
   * The action key here is scenario_arm_action, so a JSON object that uses scenario_alarm_action
   * would be skipped as unknown and then fail as missing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "scenario_arm_action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val ioWindowCoveringSecurityScenarioActionAdapter:
      JsonAdapter<IoWindowCoveringSecurityScenarioAction> =
      moshi.adapter(IoWindowCoveringSecurityScenarioAction::class.java, emptySet(), "scenarioAction")

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ApiParamPatchScenarioArmIOAction")
      append(')') }

  override fun fromJson(reader: JsonReader): ApiParamPatchScenarioArmIOAction {
    var deviceId: String? = null
    var scenarioAction: IoWindowCoveringSecurityScenarioAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        // A null action value throws at once through unexpectedNull, naming both the Kotlin
        // property and the JSON key.
        1 -> scenarioAction =
            ioWindowCoveringSecurityScenarioActionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scenarioAction", "scenario_arm_action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here; for example, the input {"device_id":"x"} reaches this point with
    // scenarioAction still null.
    return ApiParamPatchScenarioArmIOAction(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        scenarioAction = scenarioAction ?:
            throw Util.missingProperty("scenarioAction", "scenario_arm_action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioArmIOAction?) {
    // This adapter does not accept null itself; a caller that needs null output must wrap it in
    // nullSafe, as the message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("scenario_arm_action")
    ioWindowCoveringSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
    writer.endObject()
  }
}
