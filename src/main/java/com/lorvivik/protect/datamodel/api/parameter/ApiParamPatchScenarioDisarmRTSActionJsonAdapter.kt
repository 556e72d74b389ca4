/*
 * Serializes ApiParamPatchScenarioDisarmRTSAction as a JSON object with device_id and
 * scenario_disarm_action. A String adapter and an RTSRemoteSecurityScenarioAction adapter, both
 * obtained from Moshi when the adapter is created, handle the two values. fromJson loops over the
 * keys with a shared Options table, keeps the last value seen for each key and ignores unknown
 * keys. It then requires both values before calling the constructor. toJson emits the same two
 * keys in a fixed order.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioDisarmRTSActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiParamPatchScenarioDisarmRTSAction>() {

    /**
     * Index 0 is device_id and index 1 is scenario_disarm_action. Reordering these names would
     * send values into the wrong branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_disarm_action")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val rTSRemoteSecurityScenarioActionAdapter:
        JsonAdapter<RTSRemoteSecurityScenarioAction> =
        moshi.adapter(RTSRemoteSecurityScenarioAction::class.java, emptySet(), "scenarioAction")

    override fun toString(): String =
            buildString(58) {
                append("GeneratedJsonAdapter(")
                        .append("ApiParamPatchScenarioDisarmRTSAction")
                        .append(')')
            }

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioDisarmRTSAction {
        var deviceId: String? = null
        var scenarioAction: RTSRemoteSecurityScenarioAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                    "device_id", reader)
                1 -> scenarioAction = rTSRemoteSecurityScenarioActionAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("scenarioAction", "scenario_disarm_action", reader)
            }
        }
        reader.endObject()
        // Util.missingProperty throws when a key never appeared in the object. For example, input
        // holding only device_id fails here on scenarioAction.
        return ApiParamPatchScenarioDisarmRTSAction(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                scenarioAction = scenarioAction ?: throw Util.missingProperty("scenarioAction",
                    "scenario_disarm_action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioDisarmRTSAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Only device_id and scenario_disarm_action are written, always in that order, whatever
        // order they were read in.
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("scenario_disarm_action")
        rTSRemoteSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
        writer.endObject()
    }
}
