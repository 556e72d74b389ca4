/*
 * Reads and writes ApiParamPatchScenarioDisarmAction as a JSON object holding device_id and
 * scenario_disarm_action. fromJson loops over the object's names and stores each matched value in
 * a local variable, ignoring unknown keys. It then checks both fields after endObject. toJson
 * emits device_id then scenario_disarm_action. The delegate adapters for the string and the action
 * come from the Moshi instance given to the constructor.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioDisarmActionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamPatchScenarioDisarmAction>() {
    /**
     * selectName returns each name's index here, 0 for device_id and 1 for scenario_disarm_action,
     * matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_disarm_action")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")
    private val nullableGenericSecurityScenariosActionAdapter: JsonAdapter<GenericSecurityScenariosAction> =
        moshi.adapter(GenericSecurityScenariosAction::class.java, emptySet(), "scenarioAction")

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioDisarmAction {
        var deviceId: String? = null
        var scenarioAction: GenericSecurityScenariosAction? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws rather than being stored; a duplicate key
                // replaces the first value.
                0 -> deviceId = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> scenarioAction = nullableGenericSecurityScenariosActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenarioAction", "scenario_disarm_action", reader)
                -1 -> {
                    // When a name is unmatched, selectName leaves it in place, so the name and
                    // then its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys surface only after the object is closed. For example, an empty {} fails on
        // device_id first, since it is checked first.
        return ApiParamPatchScenarioDisarmAction(deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader), scenarioAction ?: throw Util.missingProperty("scenarioAction", "scenario_disarm_action", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ApiParamPatchScenarioDisarmAction?) {
        // Refuses null; callers needing nullable output wrap with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)

        writer.name("scenario_disarm_action")
        nullableGenericSecurityScenariosActionAdapter.toJson(writer, value_.scenarioAction)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiParamPatchScenarioDisarmAction)"
    }
}
