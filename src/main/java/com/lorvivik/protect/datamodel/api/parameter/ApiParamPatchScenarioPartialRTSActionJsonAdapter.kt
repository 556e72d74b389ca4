/*
 * Reads and writes ApiParamPatchScenarioPartialRTSAction as a JSON object holding device_id and
 * scenario_partial_action, following the same steps as the IO variant but with an
 * RTSRemoteSecurityScenarioAction delegate. The delegates are resolved from Moshi once in the
 * constructor and reused on every call. The ActionType given to the base class is neither written
 * nor read here, so the JSON carries only the two fields.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioPartialRTSActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiParamPatchScenarioPartialRTSAction>() {
    /**
     * Index 0 maps to device_id and 1 to scenario_partial_action in the when below; for any name
     * not listed, selectName returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_partial_action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId",
    )

    private val rTSRemoteSecurityScenarioActionAdapter: JsonAdapter<RTSRemoteSecurityScenarioAction> =
        moshi.adapter(
            RTSRemoteSecurityScenarioAction::class.java,
            emptySet(),
            "scenarioAction",
        )

    /**
     * 59 is 21 prefix characters plus 37 for the class name plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("ApiParamPatchScenarioPartialRTSAction")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioPartialRTSAction {
        var deviceId: String? = null
        var scenarioAction: RTSRemoteSecurityScenarioAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> deviceId = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> scenarioAction = this.rTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scenarioAction", "scenario_partial_action", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested arrays and objects included, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared throws here, after the whole object has been consumed.
        return ApiParamPatchScenarioPartialRTSAction(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            scenarioAction = scenarioAction ?: throw
            Util.missingProperty("scenarioAction", "scenario_partial_action", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioPartialRTSAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value.deviceId)
        writer.name("scenario_partial_action")
        this.rTSRemoteSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
        writer.endObject()
    }
}
