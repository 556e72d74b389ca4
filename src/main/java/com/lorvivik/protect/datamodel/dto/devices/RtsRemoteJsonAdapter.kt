/*
 * Reads and writes RtsRemote as a JSON object with ten snake_case keys, passing each nested value
 * to a component adapter obtained from Moshi in the constructor. fromJson matches keys by index
 * against options and keeps each parsed value together with a flag marking that its key was seen.
 * Only after the whole object is consumed does it copy the seen values onto a default-constructed
 * RtsRemote. toJson walks the same keys in the same order and always emits all ten.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.RTSInfo
import com.lorvivik.protect.datamodel.dto.services.RTSRemoteControl
import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class RtsRemoteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RtsRemote>() {
    /**
     * selectName returns a position in this list, so index 0 is device_info and index 9 is
     * scenario_sos_alarm_action, and the when branches in fromJson depend on that order. Adding a
     * key means appending it here, adding a matching branch and adding a write in toJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("device_info", "rts_info", "identify", "rts_remote_control", "scenario_arm_action", "scenario_disarm_action", "scenario_partial_action", "scenario_alarm_action", "scenario_smoke_alarm_action", "scenario_sos_alarm_action")

    /**
     * Each component adapter is looked up once, when this adapter is built, with no qualifier
     * annotations.
     */
    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo> =
        moshi.adapter<DeviceInfo>(
            DeviceInfo::class.java,
            emptySet(),
            "deviceInfo"
        )

    private val nullableRTSInfoAdapter: JsonAdapter<RTSInfo> =
        moshi.adapter<RTSInfo>(
            RTSInfo::class.java,
            emptySet(),
            "rtsInfo"
        )

    private val nullableIdentifyAdapter: JsonAdapter<Identify> =
        moshi.adapter<Identify>(
            Identify::class.java,
            emptySet(),
            "identify"
        )

    private val nullableRTSRemoteControlAdapter: JsonAdapter<RTSRemoteControl> =
        moshi.adapter<RTSRemoteControl>(
            RTSRemoteControl::class.java,
            emptySet(),
            "rtsRemoteControl"
        )

    /**
     * One adapter serves all six scenario-action keys because they share a type; its label names
     * only the first of them.
     */
    private val nullableRTSRemoteSecurityScenarioActionAdapter: JsonAdapter<RTSRemoteSecurityScenarioAction> =
        moshi.adapter<RTSRemoteSecurityScenarioAction>(
            RTSRemoteSecurityScenarioAction::class.java,
            emptySet(),
            "scenarioArmAction"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtsRemote)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RtsRemote {
        reader.beginObject()
        var deviceInfo: DeviceInfo? = null
        var rTSInfo: RTSInfo? = null
        var identify: Identify? = null
        var rTSRemoteControl: RTSRemoteControl? = null
        var scenarioArmAction: RTSRemoteSecurityScenarioAction? = null
        var scenarioDisarmAction: RTSRemoteSecurityScenarioAction? = null
        var scenarioPartialAction: RTSRemoteSecurityScenarioAction? = null
        var scenarioAlarmAction: RTSRemoteSecurityScenarioAction? = null
        var scenarioSmokeAlarmAction: RTSRemoteSecurityScenarioAction? = null
        var scenarioSosAlarmAction: RTSRemoteSecurityScenarioAction? = null
        var deviceInfoSet = false
        var rTSInfoSet = false
        var identifySet = false
        var rTSRemoteControlSet = false
        var scenarioArmActionSet = false
        var scenarioDisarmActionSet = false
        var scenarioPartialActionSet = false
        var scenarioAlarmActionSet = false
        var scenarioSmokeAlarmActionSet = false
        var scenarioSosAlarmActionSet = false
        while (reader.hasNext()) {
            // selectName yields the index in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    deviceInfo =
                        nullableDeviceInfoAdapter.fromJson(reader)
                    deviceInfoSet = true
                }
                1 -> {
                    rTSInfo =
                        nullableRTSInfoAdapter.fromJson(reader)
                    rTSInfoSet = true
                }
                2 -> {
                    identify =
                        nullableIdentifyAdapter.fromJson(reader)
                    identifySet = true
                }
                3 -> {
                    rTSRemoteControl =
                        nullableRTSRemoteControlAdapter.fromJson(reader)
                    rTSRemoteControlSet = true
                }
                4 -> {
                    scenarioArmAction =
                        nullableRTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioArmActionSet = true
                }
                5 -> {
                    scenarioDisarmAction =
                        nullableRTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioDisarmActionSet = true
                }
                6 -> {
                    scenarioPartialAction =
                        nullableRTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioPartialActionSet = true
                }
                7 -> {
                    scenarioAlarmAction =
                        nullableRTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioAlarmActionSet = true
                }
                8 -> {
                    scenarioSmokeAlarmAction =
                        nullableRTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioSmokeAlarmActionSet = true
                }
                9 -> {
                    scenarioSosAlarmAction =
                        nullableRTSRemoteSecurityScenarioActionAdapter.fromJson(reader)
                    scenarioSosAlarmActionSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumed only the name, so its value must also be skipped before
                    // the next hasNext.
                    reader.skipValue()
                }
            }
        }
        // This is reached only once hasNext reports no further names, so the closing brace comes
        // next.
        reader.endObject()
        // The constructor supplies the defaults, so keys that never appeared keep them. Example:
        // for {"scenario_arm_action": null}, scenarioArmActionSet becomes true and the arm action
        // is replaced by the adapter's result for that null. scenarioDisarmAction keeps
        // RTSRemoteSecurityScenarioAction(Disarm, false), and rtsInfo stays null.
        val result = RtsRemote()
        if (deviceInfoSet) {
            result.deviceInfo = deviceInfo
        }
        if (rTSInfoSet) {
            result.rtsInfo = rTSInfo
        }
        if (identifySet) {
            result.identify = identify
        }
        if (rTSRemoteControlSet) {
            result.rtsRemoteControl = rTSRemoteControl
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

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: RtsRemote?
    ) {
        // Nothing is written for a null value, because the exception is thrown before beginObject.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order whether or not its property is null. A null
        // property is handed to the component adapter unchanged. Reading this output back marks
        // all ten keys as set, so every property, defaults included, is replaced by what was
        // written.
        writer.beginObject()
        writer.name("device_info")
        nullableDeviceInfoAdapter.toJson(
            writer,
            value_.deviceInfo
        )
        writer.name("rts_info")
        nullableRTSInfoAdapter.toJson(
            writer,
            value_.rtsInfo
        )
        writer.name("identify")
        nullableIdentifyAdapter.toJson(
            writer,
            value_.identify
        )
        writer.name("rts_remote_control")
        nullableRTSRemoteControlAdapter.toJson(
            writer,
            value_.rtsRemoteControl
        )
        writer.name("scenario_arm_action")
        nullableRTSRemoteSecurityScenarioActionAdapter.toJson(
            writer,
            value_.scenarioArmAction
        )
        writer.name("scenario_disarm_action")
        nullableRTSRemoteSecurityScenarioActionAdapter.toJson(
            writer,
            value_.scenarioDisarmAction
        )
        writer.name("scenario_partial_action")
        nullableRTSRemoteSecurityScenarioActionAdapter.toJson(
            writer,
            value_.scenarioPartialAction
        )
        writer.name("scenario_alarm_action")
        nullableRTSRemoteSecurityScenarioActionAdapter.toJson(
            writer,
            value_.scenarioAlarmAction
        )
        writer.name("scenario_smoke_alarm_action")
        nullableRTSRemoteSecurityScenarioActionAdapter.toJson(
            writer,
            value_.scenarioSmokeAlarmAction
        )
        writer.name("scenario_sos_alarm_action")
        nullableRTSRemoteSecurityScenarioActionAdapter.toJson(
            writer,
            value_.scenarioSosAlarmAction
        )
        writer.endObject()
    }

}
