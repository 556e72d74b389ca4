/*
 * Converts ApiParamPatchScenarioPartialIOAction to and from a JSON object with two keys, device_id
 * and scenario_partial_action, in the pattern of Moshi's generated adapters. The Moshi instance
 * supplies one delegate adapter per field at construction, and each call reuses them. fromJson
 * streams the object's names through a prebuilt options table, hands each value to its delegate,
 * and builds the result only after the object closes. toJson writes the same two keys in a fixed
 * order.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioPartialIOActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiParamPatchScenarioPartialIOAction>() {
    /**
     * Positions in this list are the indexes selectName returns, so 0 is device_id and 1 is
     * scenario_partial_action; reordering it without changing the when branches sends values to
     * the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_partial_action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId",
    )

    private val ioWindowCoveringSecurityScenarioActionAdapter:
            JsonAdapter<IoWindowCoveringSecurityScenarioAction> =
        moshi.adapter(
            IoWindowCoveringSecurityScenarioAction::class.java,
            emptySet(),
            "scenarioAction",
        )

    /**
     * Capacity 58 is exact: 21 characters of prefix, 36 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("ApiParamPatchScenarioPartialIOAction")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioPartialIOAction {
        var deviceId: String? = null
        var scenarioAction: IoWindowCoveringSecurityScenarioAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value; an explicit JSON null for either key
            // throws at once, while an absent key throws only after endObject.
            when (reader.selectName(this.options)) {
                0 -> deviceId = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> scenarioAction = this.ioWindowCoveringSecurityScenarioActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scenarioAction", "scenario_partial_action", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields must have been seen by now, and a missing one throws with its Kotlin and
        // JSON names for the error message.
        return ApiParamPatchScenarioPartialIOAction(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            scenarioAction = scenarioAction ?: throw
            Util.missingProperty("scenarioAction", "scenario_partial_action", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioPartialIOAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value.deviceId)
        writer.name("scenario_partial_action")
        this.ioWindowCoveringSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
        writer.endObject()
    }
}
