/*
 * Reads and writes ApiParamPatchScenarioDisarmIOAction as a two-key JSON object: device_id,
 * handled by a String adapter, and scenario_disarm_action, handled by an
 * IoWindowCoveringSecurityScenarioAction adapter. Both child adapters come from the Moshi instance
 * given to the constructor. fromJson accepts the keys in any order and skips keys it does not
 * know. It needs both keys to be present and non-null, or it throws. toJson rejects a null value
 * and always emits device_id first.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioDisarmIOActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiParamPatchScenarioDisarmIOAction>() {

    /**
     * The order of the names fixes the indexes used in fromJson, so device_id must stay at 0 and
     * scenario_disarm_action at 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_disarm_action")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val ioWindowCoveringSecurityScenarioActionAdapter:
        JsonAdapter<IoWindowCoveringSecurityScenarioAction> =
        moshi.adapter(IoWindowCoveringSecurityScenarioAction::class.java, emptySet(),
            "scenarioAction")

    override fun toString(): String =
            buildString(57) {
                append("GeneratedJsonAdapter(")
                        .append("ApiParamPatchScenarioDisarmIOAction")
                        .append(')')
            }

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioDisarmIOAction {
        var deviceId: String? = null
        var scenarioAction: IoWindowCoveringSecurityScenarioAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A return of -1 means the name is not in options. Both the name and its whole value,
            // including any nested object, are skipped so that reading resumes at the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                    "device_id", reader)
                1 -> scenarioAction = ioWindowCoveringSecurityScenarioActionAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("scenarioAction", "scenario_disarm_action", reader)
            }
        }
        reader.endObject()
        return ApiParamPatchScenarioDisarmIOAction(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                scenarioAction = scenarioAction ?: throw Util.missingProperty("scenarioAction",
                    "scenario_disarm_action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioDisarmIOAction?) {
        // This adapter never writes JSON null itself. A caller that may pass null must wrap it
        // with nullSafe(), which handles null before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("scenario_disarm_action")
        ioWindowCoveringSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
        writer.endObject()
    }
}
