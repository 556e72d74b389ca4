/*
 * Converts ApiParamPatchScenarioArmRTSAction to and from a JSON object with the keys device_id and
 * scenario_arm_action. Both keys are matched against one Options table, and each value goes to a
 * child adapter obtained from Moshi at construction: a String adapter for the id and an
 * RTSRemoteSecurityScenarioAction adapter for the action. fromJson gathers both values in locals
 * before building the object, so the keys may arrive in either order. toJson writes them in the
 * fixed order device_id, then scenario_arm_action.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioArmRTSActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiParamPatchScenarioArmRTSAction>() {

    /**
     * The position of each name is the index selectName returns: 0 for device_id and 1 for
     * scenario_arm_action, matching the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_arm_action")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val rTSRemoteSecurityScenarioActionAdapter:
        JsonAdapter<RTSRemoteSecurityScenarioAction> =
        moshi.adapter(RTSRemoteSecurityScenarioAction::class.java, emptySet(), "scenarioAction")

    override fun toString(): String =
            buildString(55) {
                append("GeneratedJsonAdapter(")
                        .append("ApiParamPatchScenarioArmRTSAction")
                        .append(')')
            }

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioArmRTSAction {
        var deviceId: String? = null
        var scenarioAction: RTSRemoteSecurityScenarioAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one. An explicit JSON null
            // throws at once, while an absent key is only caught after the loop, when the
            // constructor arguments are built.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                    "device_id", reader)
                1 -> scenarioAction = rTSRemoteSecurityScenarioActionAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("scenarioAction", "scenario_arm_action", reader)
            }
        }
        reader.endObject()
        return ApiParamPatchScenarioArmRTSAction(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                scenarioAction = scenarioAction ?: throw Util.missingProperty("scenarioAction",
                    "scenario_arm_action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiParamPatchScenarioArmRTSAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("scenario_arm_action")
        rTSRemoteSecurityScenarioActionAdapter.toJson(writer, value.scenarioAction)
        writer.endObject()
    }
}
