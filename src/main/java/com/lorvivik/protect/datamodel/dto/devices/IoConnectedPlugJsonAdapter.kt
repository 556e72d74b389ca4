/*
 * Converts IoConnectedPlug to and from a JSON object with snake_case keys using Moshi. fromJson
 * reads keys in any order into locals, with a flag per field. It then builds a default
 * IoConnectedPlug and overwrites only the fields whose keys appeared. toJson writes all ten keys
 * in a fixed order. The nested adapters are built once in the constructor, and one of them serves
 * all six scenario action fields.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoConnectedPlugControl
import com.lorvivik.protect.datamodel.dto.services.IoConnectedPlugSecurityScenarioAction
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ANNOTATION_TARGETS_NON_EXISTENT_ACCESSOR")
internal class IoConnectedPlugJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IoConnectedPlug>() {
    /**
     * selectName returns the position of the matched name in this list, so this order must match
     * the branches 0 to 9 in fromJson. For example, scenario_smoke_alarm_action is at index 8 and
     * is handled by branch 8. Any name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_info", "io_info", "identify",
        "connected_plug_control", "scenario_arm_action", "scenario_disarm_action",
        "scenario_partial_action", "scenario_alarm_action", "scenario_smoke_alarm_action",
        "scenario_sos_alarm_action")

    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo?> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val nullableIoInfoAdapter: JsonAdapter<IoInfo?> = moshi.adapter(IoInfo::class.java,
        emptySet(), "ioInfo")

    private val nullableIdentifyAdapter: JsonAdapter<Identify?> =
        moshi.adapter(Identify::class.java, emptySet(), "identify")

    private val nullableIoConnectedPlugControlAdapter: JsonAdapter<IoConnectedPlugControl?> =
        moshi.adapter(IoConnectedPlugControl::class.java, emptySet(), "connectedPlugControl")

    /**
     * All six scenario fields share this type, so they share one adapter. The field name given to
     * Moshi is scenarioArmAction for all of them.
     */
    private
    val nullableIoConnectedPlugSecurityScenarioActionAdapter: JsonAdapter<IoConnectedPlugSecurityScenarioAction?> =
            moshi.adapter(IoConnectedPlugSecurityScenarioAction::class.java, emptySet(),
                "scenarioArmAction")

    /**
     * The capacity 37 is exactly the result's length: 21 characters for the prefix with its
     * parenthesis, 15 for IoConnectedPlug and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("IoConnectedPlug").append(')')
    }

    /**
     * Expects the reader at the start of an object and consumes it through the closing brace. If a
     * key repeats, the later value wins, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): IoConnectedPlug {
        var deviceInfo: DeviceInfo? = null
        var ioInfo: IoInfo? = null
        var identify: Identify? = null
        var connectedPlugControl: IoConnectedPlugControl? = null
        var scenarioArmAction: IoConnectedPlugSecurityScenarioAction? = null
        var scenarioDisarmAction: IoConnectedPlugSecurityScenarioAction? = null
        var scenarioPartialAction: IoConnectedPlugSecurityScenarioAction? = null
        var scenarioAlarmAction: IoConnectedPlugSecurityScenarioAction? = null
        var scenarioSmokeAlarmAction: IoConnectedPlugSecurityScenarioAction? = null
        var scenarioSosAlarmAction: IoConnectedPlugSecurityScenarioAction? = null
        // The flags tell a missing key from an explicit null. For example, {"scenario_arm_action":
        // null} sets scenarioArmActionSet, so the result's arm action becomes null. Leaving the
        // key out keeps the constructor's default Arm action.
        var deviceInfoSet = false
        var ioInfoSet = false
        var identifySet = false
        var connectedPlugControlSet = false
        var scenarioArmActionSet = false
        var scenarioDisarmActionSet = false
        var scenarioPartialActionSet = false
        var scenarioAlarmActionSet = false
        var scenarioSmokeAlarmActionSet = false
        var scenarioSosAlarmActionSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped along with its whole value, nested objects
                    // included, so extra fields don't stop the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null read here is stored and flagged the same way as any other value.
                    deviceInfo = nullableDeviceInfoAdapter.fromJson(reader)
                    deviceInfoSet = true
                }
                1 -> {
                    ioInfo = nullableIoInfoAdapter.fromJson(reader)
                    ioInfoSet = true
                }
                2 -> {
                    identify = nullableIdentifyAdapter.fromJson(reader)
                    identifySet = true
                }
                3 -> {
                    connectedPlugControl =
                        nullableIoConnectedPlugControlAdapter.fromJson(reader)
                    connectedPlugControlSet = true
                }
                4 -> {
                    scenarioArmAction =
                        nullableIoConnectedPlugSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioArmActionSet = true
                }
                5 -> {
                    scenarioDisarmAction =
                        nullableIoConnectedPlugSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioDisarmActionSet = true
                }
                6 -> {
                    scenarioPartialAction =
                        nullableIoConnectedPlugSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioPartialActionSet = true
                }
                7 -> {
                    scenarioAlarmAction =
                        nullableIoConnectedPlugSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioAlarmActionSet = true
                }
                8 -> {
                    scenarioSmokeAlarmAction =
                        nullableIoConnectedPlugSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioSmokeAlarmActionSet = true
                }
                9 -> {
                    scenarioSosAlarmAction =
                        nullableIoConnectedPlugSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioSosAlarmActionSet = true
                }
            }
        }
        reader.endObject()
        // Starting from a no-arg instance keeps the class defaults for every key not seen. ioInfo,
        // identify and connectedPlugControl default to null anyway, so their flags change nothing.
        // deviceInfo and the six actions lose their defaults only when their keys appear.
        val result = IoConnectedPlug()
        if (deviceInfoSet) {
            result.deviceInfo = deviceInfo
        }
        if (ioInfoSet) {
            result.ioInfo = ioInfo
        }
        if (identifySet) {
            result.identify = identify
        }
        if (connectedPlugControlSet) {
            result.connectedPlugControl = connectedPlugControl
        }
        if (scenarioArmActionSet) {
            result.scenarioArmAction = scenarioArmAction
        }
        if (scenarioDisarmActionSet) {
            result.scenarioDisarmAction = scenarioDisarmAction
        }
        if (scenarioPartialActionSet) {
            result.scenarioPartialAction = scenarioPartialAction
        }
        if (scenarioAlarmActionSet) {
            result.scenarioAlarmAction = scenarioAlarmAction
        }
        if (scenarioSmokeAlarmActionSet) {
            result.scenarioSmokeAlarmAction = scenarioSmokeAlarmAction
        }
        if (scenarioSosAlarmActionSet) {
            result.scenarioSosAlarmAction = scenarioSosAlarmAction
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: IoConnectedPlug?) {
        // A null root value throws instead of writing JSON null. Callers that need null must wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are written on every call, in the same order as the options list, whether
        // or not the field is null. Whether a null field's name and value appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("device_info")
        nullableDeviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("io_info")
        nullableIoInfoAdapter.toJson(writer, value.ioInfo)
        writer.name("identify")
        nullableIdentifyAdapter.toJson(writer, value.identify)
        writer.name("connected_plug_control")
        nullableIoConnectedPlugControlAdapter.toJson(writer, value.connectedPlugControl)
        writer.name("scenario_arm_action")
        nullableIoConnectedPlugSecurityScenarioActionAdapter.toJson(writer,
            value.scenarioArmAction)
        writer.name("scenario_disarm_action")
        nullableIoConnectedPlugSecurityScenarioActionAdapter.toJson(writer,
            value.scenarioDisarmAction)
        writer.name("scenario_partial_action")
        nullableIoConnectedPlugSecurityScenarioActionAdapter.toJson(writer,
            value.scenarioPartialAction)
        writer.name("scenario_alarm_action")
        nullableIoConnectedPlugSecurityScenarioActionAdapter.toJson(writer,
            value.scenarioAlarmAction)
        writer.name("scenario_smoke_alarm_action")
        nullableIoConnectedPlugSecurityScenarioActionAdapter.toJson(writer,
            value.scenarioSmokeAlarmAction)
        writer.name("scenario_sos_alarm_action")
        nullableIoConnectedPlugSecurityScenarioActionAdapter.toJson(writer,
            value.scenarioSosAlarmAction)
        writer.endObject()
    }
}
