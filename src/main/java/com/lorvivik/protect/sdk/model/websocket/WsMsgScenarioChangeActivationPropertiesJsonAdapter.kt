/*
 * Converts between JSON objects and WsMsgScenarioChangeActivationProperties, mapping six
 * snake_case keys to six nullable SecurityScenario properties through one shared nullable adapter.
 * Unlike the parent message adapter, it accepts an explicit JSON null. For each key, fromJson
 * records both the value and a flag saying the key appeared, and it copies only flagged values
 * onto the new instance. Unknown keys are skipped. toJson writes all six keys in the options order
 * and passes null values to the SecurityScenario adapter unchanged.
 */
package com.lorvivik.protect.sdk.model.websocket

import app.json.MoshiAdapters
import app.json.StringBuilders
import com.lorvivik.protect.datamodel.dto.services.SecurityScenario
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WsMsgScenarioChangeActivationPropertiesJsonAdapter(moshi: Moshi) :
    JsonAdapter<WsMsgScenarioChangeActivationProperties>() {
    /**
     * This order differs from the order in which the model class declares its properties.
     * selectName returns these indices, so branches 0 to 5 in fromJson follow this list, not the
     * class.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "scenario_arm",
        "scenario_disarm",
        "scenario_partial",
        "scenario_alarm",
        "scenario_smoke_alarm",
        "scenario_sos_alarm"
    )
    private val nullableSecurityScenarioAdapter: JsonAdapter<SecurityScenario?> =
        MoshiAdapters.adapterFor(
            moshi,
            SecurityScenario::class.java, "scenarioArm", "adapter(...)"
        )

    override fun toString(): String {
        return StringBuilders.buildString(
            61,
            "GeneratedJsonAdapter(WsMsgScenarioChangeActivationProperties)",
            "toString(...)"
        )
    }

    override fun fromJson(reader: JsonReader): WsMsgScenarioChangeActivationProperties {
        var scenarioArm: SecurityScenario? = null
        // Each Set flag separates a key that appeared, even with null, from one that was absent.
        // The model declares every default as null, so the flags only change the result if a
        // default becomes non-null.
        var scenarioArmSet = false
        var scenarioDisarm: SecurityScenario? = null
        var scenarioDisarmSet = false
        var scenarioPartial: SecurityScenario? = null
        var scenarioPartialSet = false
        var scenarioAlarm: SecurityScenario? = null
        var scenarioAlarmSet = false
        var scenarioSmoke: SecurityScenario? = null
        var scenarioSmokeSet = false
        var scenarioSos: SecurityScenario? = null
        var scenarioSosSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"scenario_disarm":null,"scenario_arm":{...},"x":0} sets scenarioArmSet
            // and scenarioDisarmSet, stores null for disarm, and skips x.
            when (reader.selectName(options)) {
                0 -> {
                    scenarioArm = nullableSecurityScenarioAdapter.fromJson(reader)
                    scenarioArmSet = true
                }
                1 -> {
                    scenarioDisarm = nullableSecurityScenarioAdapter.fromJson(reader)
                    scenarioDisarmSet = true
                }
                2 -> {
                    scenarioPartial = nullableSecurityScenarioAdapter.fromJson(reader)
                    scenarioPartialSet = true
                }
                3 -> {
                    scenarioAlarm = nullableSecurityScenarioAdapter.fromJson(reader)
                    scenarioAlarmSet = true
                }
                4 -> {
                    scenarioSmoke = nullableSecurityScenarioAdapter.fromJson(reader)
                    scenarioSmokeSet = true
                }
                5 -> {
                    scenarioSos = nullableSecurityScenarioAdapter.fromJson(reader)
                    scenarioSosSet = true
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its value are
                    // both consumed here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unflagged properties keep the defaults from the no-argument constructor. In the example
        // above, partial, alarm, smoke and sos stay as constructed.
        return WsMsgScenarioChangeActivationProperties().also {
            if (scenarioArmSet) {
                it.scenarioArm = scenarioArm
            }
            if (scenarioDisarmSet) {
                it.scenarioDisarm = scenarioDisarm
            }
            if (scenarioPartialSet) {
                it.scenarioPartial = scenarioPartial
            }
            if (scenarioAlarmSet) {
                it.scenarioAlarm = scenarioAlarm
            }
            if (scenarioSmokeSet) {
                it.scenarioSmoke = scenarioSmoke
            }
            if (scenarioSosSet) {
                it.scenarioSos = scenarioSos
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsMsgScenarioChangeActivationProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scenario_arm")
        nullableSecurityScenarioAdapter.toJson(writer, value_.scenarioArm)
        writer.name("scenario_disarm")
        nullableSecurityScenarioAdapter.toJson(writer, value_.scenarioDisarm)
        writer.name("scenario_partial")
        nullableSecurityScenarioAdapter.toJson(writer, value_.scenarioPartial)
        writer.name("scenario_alarm")
        nullableSecurityScenarioAdapter.toJson(writer, value_.scenarioAlarm)
        // Output uses the JSON keys, so scenarioSmoke is written as scenario_smoke_alarm and
        // scenarioSos as scenario_sos_alarm.
        writer.name("scenario_smoke_alarm")
        nullableSecurityScenarioAdapter.toJson(writer, value_.scenarioSmoke)
        writer.name("scenario_sos_alarm")
        nullableSecurityScenarioAdapter.toJson(writer, value_.scenarioSos)
        writer.endObject()
    }
}
