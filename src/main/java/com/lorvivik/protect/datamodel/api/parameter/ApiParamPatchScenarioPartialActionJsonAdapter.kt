/*
 * Serializes ApiParamPatchScenarioPartialAction as a JSON object with device_id and
 * scenario_partial_action, and parses it back. Parsing walks the names in whatever order they
 * arrive and skips unrecognized ones. It builds the instance only after the object ends, so a
 * missing key is reported then. Output always writes both keys, device_id first, through delegate
 * adapters that Moshi supplies at construction.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioPartialActionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamPatchScenarioPartialAction>() {
    /**
     * The when branches depend on this order: index 0 is device_id and index 1 is
     * scenario_partial_action.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_partial_action")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")
    private val nullableGenericSecurityScenariosActionAdapter: JsonAdapter<GenericSecurityScenariosAction> =
        moshi.adapter(GenericSecurityScenariosAction::class.java, emptySet(), "scenarioAction")

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioPartialAction {
        var deviceId: String? = null
        var scenarioAction: GenericSecurityScenariosAction? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value under a known key throws immediately. When a key repeats, its later
                // value overwrites the earlier one.
                0 -> deviceId = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> scenarioAction = nullableGenericSecurityScenariosActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenarioAction", "scenario_partial_action", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped along with its
                    // value; otherwise the reader would fall out of step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each field still null here was never present. For example, {"device_id":"d1","extra":1}
        // fails as missing scenario_partial_action.
        return ApiParamPatchScenarioPartialAction(deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader), scenarioAction ?: throw Util.missingProperty("scenarioAction", "scenario_partial_action", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ApiParamPatchScenarioPartialAction?) {
        // A null value cannot be written; wrap this adapter with nullSafe for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)

        writer.name("scenario_partial_action")
        nullableGenericSecurityScenariosActionAdapter.toJson(writer, value_.scenarioAction)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiParamPatchScenarioPartialAction)"
    }
}
