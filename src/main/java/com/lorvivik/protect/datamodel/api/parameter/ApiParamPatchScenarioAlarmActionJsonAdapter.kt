/*
 * Maps ApiParamPatchScenarioAlarmAction to and from a JSON object keyed device_id and
 * scenario_alarm_action. fromJson gathers both fields in any order and builds the object only
 * after the closing brace. toJson writes both keys in a fixed order. Values pass through delegate
 * adapters fetched from Moshi at construction.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioAlarmActionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamPatchScenarioAlarmAction>() {
    /**
     * Index order matters: selectName gives 0 for device_id and 1 for scenario_alarm_action, which
     * the when branches below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_alarm_action")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")
    private val nullableGenericSecurityScenariosActionAdapter: JsonAdapter<GenericSecurityScenariosAction> =
        moshi.adapter(GenericSecurityScenariosAction::class.java, emptySet(), "scenarioAction")

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioAlarmAction {
        var deviceId: String? = null
        var scenarioAction: GenericSecurityScenariosAction? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of being kept. A repeated key
                // overwrites the earlier value.
                0 -> deviceId = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> scenarioAction = nullableGenericSecurityScenariosActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenarioAction", "scenario_alarm_action", reader)
                -1 -> {
                    // An unknown name is left unread by selectName, so both the name and its value
                    // are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that was never seen leaves its variable null. For example, {"device_id":"d1"}
        // fails as missing scenario_alarm_action.
        return ApiParamPatchScenarioAlarmAction(deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader), scenarioAction ?: throw Util.missingProperty("scenarioAction", "scenario_alarm_action", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ApiParamPatchScenarioAlarmAction?) {
        // Null cannot be written here; callers wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)

        writer.name("scenario_alarm_action")
        nullableGenericSecurityScenariosActionAdapter.toJson(writer, value_.scenarioAction)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiParamPatchScenarioAlarmAction)"
    }
}
