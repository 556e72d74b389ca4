/*
 * Converts ApiParamPatchScenarioArmAction to and from a two-key JSON object: device_id and
 * scenario_arm_action. Reading accepts the keys in any order, holds them in nullable locals and
 * constructs the result only after endObject. Writing always emits device_id first. Both
 * directions share the string and action adapters obtained from Moshi once, in the constructor.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiParamPatchScenarioArmActionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParamPatchScenarioArmAction>() {
    /**
     * Position in this table is what selectName returns, so reordering the names breaks the 0 and
     * 1 branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "scenario_arm_action")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")
    private val nullableGenericSecurityScenariosActionAdapter: JsonAdapter<GenericSecurityScenariosAction> =
        moshi.adapter(GenericSecurityScenariosAction::class.java, emptySet(), "scenarioAction")

    override fun fromJson(reader: JsonReader): ApiParamPatchScenarioArmAction {
        var deviceId: String? = null
        var scenarioAction: GenericSecurityScenariosAction? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a null value fails at once. If the key appears twice, the
                // last value wins.
                0 -> deviceId = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> scenarioAction = nullableGenericSecurityScenariosActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenarioAction", "scenario_arm_action", reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and its value
                    // must both be skipped before the next field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key is reported only here, after the whole object is read. For example,
        // {"scenario_arm_action":{…}} fails as missing device_id.
        return ApiParamPatchScenarioArmAction(deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader), scenarioAction ?: throw Util.missingProperty("scenarioAction", "scenario_arm_action", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ApiParamPatchScenarioArmAction?) {
        // Writing null is refused; wrap with nullSafe for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)

        writer.name("scenario_arm_action")
        nullableGenericSecurityScenariosActionAdapter.toJson(writer, value_.scenarioAction)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiParamPatchScenarioArmAction)"
    }
}
