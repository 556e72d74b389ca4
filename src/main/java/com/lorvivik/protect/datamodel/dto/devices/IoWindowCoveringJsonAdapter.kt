/*
 * Converts the IoWindowCovering device model to and from a JSON object with Moshi. The constructor
 * asks the given Moshi for one delegate adapter per nested type, and a single adapter serves all
 * six scenario action keys. fromJson matches keys against readerOptions by index and holds each
 * value in a local. It builds a fresh IoWindowCovering only after the object ends. toJson writes
 * all ten keys in a fixed order, and the adapter keeps no state between calls beyond its
 * delegates.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringControl
import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class IoWindowCoveringJsonAdapter(moshi: Moshi) : JsonAdapter<IoWindowCovering>() {
    /**
     * Key order here fixes the indexes that selectName returns in fromJson: device_info is 0 and
     * scenario_sos_alarm_action is 9. Adding or reordering a key means renumbering the when
     * branches to match.
     */
    private val readerOptions: JsonReader.Options = JsonReader.Options.of("device_info", "io_info",
            "identify", "window_covering_control", "scenario_arm_action", "scenario_disarm_action",
            "scenario_partial_action", "scenario_alarm_action", "scenario_smoke_alarm_action",
            "scenario_sos_alarm_action")

    /**
     * Delegates are resolved once per adapter instance. The third argument is a field name Moshi
     * uses when describing the field, while the JSON key itself comes from readerOptions and the
     * writer.name calls.
     */
    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
            emptySet(), "deviceInfo")

    private val ioInfoAdapter: JsonAdapter<IoInfo> = moshi.adapter(IoInfo::class.java, emptySet(),
            "ioInfo")

    private val identifyAdapter: JsonAdapter<Identify> = moshi.adapter(Identify::class.java,
            emptySet(), "identify")

    private val windowCoveringControlAdapter: JsonAdapter<IoWindowCoveringControl> =
            moshi.adapter(IoWindowCoveringControl::class.java, emptySet(), "windowCoveringControl")

    // One adapter shared by all six scenario action fields
    private val scenarioActionAdapter: JsonAdapter<IoWindowCoveringSecurityScenarioAction> =
            moshi.adapter(IoWindowCoveringSecurityScenarioAction::class.java, emptySet(),
            "scenarioArmAction")

    /**
     * The capacity 38 matches the output exactly: 21 characters for GeneratedJsonAdapter(, 16 for
     * IoWindowCovering and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("IoWindowCovering").append(')')
    }

    /**
     * Reads exactly one JSON object. A repeated key overwrites its earlier value because each
     * branch simply reassigns its local, so the last occurrence wins. An empty object yields
     * IoWindowCovering() with nothing changed.
     */
    public override fun fromJson(reader: JsonReader): IoWindowCovering {
        // Values wait in these locals until the whole object is consumed, so the result is built
        // only after endObject succeeds.
        var deviceInfo: DeviceInfo? = null
        var ioInfo: IoInfo? = null
        var identify: Identify? = null
        var windowCoveringControl: IoWindowCoveringControl? = null
        var scenarioArmAction: IoWindowCoveringSecurityScenarioAction? = null
        var scenarioDisarmAction: IoWindowCoveringSecurityScenarioAction? = null
        var scenarioPartialAction: IoWindowCoveringSecurityScenarioAction? = null
        var scenarioAlarmAction: IoWindowCoveringSecurityScenarioAction? = null
        var scenarioSmokeAlarmAction: IoWindowCoveringSecurityScenarioAction? = null
        var scenarioSosAlarmAction: IoWindowCoveringSecurityScenarioAction? = null

        // Track which keys were present so absent ones keep the object's defaults
        var deviceInfoSet = false
        var ioInfoSet = false
        var identifySet = false
        var windowCoveringControlSet = false
        var scenarioArmActionSet = false
        var scenarioDisarmActionSet = false
        var scenarioPartialActionSet = false
        var scenarioAlarmActionSet = false
        var scenarioSmokeAlarmActionSet = false
        var scenarioSosAlarmActionSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of a matching key in readerOptions, or -1 when the key is not one
            // of the ten.
            when (reader.selectName(readerOptions)) {
                -1 -> {
                    // For an unmatched key the name is still pending, so it has to be skipped
                    // before its value. skipValue then consumes a nested object or array whole.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Whatever the delegate returns, including null, is stored and flagged as set,
                    // so it replaces the default in the result.
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    deviceInfoSet = true
                }
                1 -> {
                    ioInfo = ioInfoAdapter.fromJson(reader)
                    ioInfoSet = true
                }
                2 -> {
                    identify = identifyAdapter.fromJson(reader)
                    identifySet = true
                }
                3 -> {
                    windowCoveringControl = windowCoveringControlAdapter.fromJson(reader)
                    windowCoveringControlSet = true
                }
                4 -> {
                    // Cases 4 through 9 all read through the same scenarioActionAdapter; only the
                    // local each value lands in differs.
                    scenarioArmAction = scenarioActionAdapter.fromJson(reader)
                    scenarioArmActionSet = true
                }
                5 -> {
                    scenarioDisarmAction = scenarioActionAdapter.fromJson(reader)
                    scenarioDisarmActionSet = true
                }
                6 -> {
                    scenarioPartialAction = scenarioActionAdapter.fromJson(reader)
                    scenarioPartialActionSet = true
                }
                7 -> {
                    scenarioAlarmAction = scenarioActionAdapter.fromJson(reader)
                    scenarioAlarmActionSet = true
                }
                8 -> {
                    scenarioSmokeAlarmAction = scenarioActionAdapter.fromJson(reader)
                    scenarioSmokeAlarmActionSet = true
                }
                9 -> {
                    scenarioSosAlarmAction = scenarioActionAdapter.fromJson(reader)
                    scenarioSosAlarmActionSet = true
                }
            }
        }
        // After the loop the reader sits at the closing brace, which this call consumes to pair
        // with beginObject.
        reader.endObject()

        // The no-argument constructor supplies the defaults, and only flagged properties are
        // overwritten. For example, {"identify": null} assigns the delegate's result to identify,
        // while {} leaves identify at its default.
        val result = IoWindowCovering()
        if (deviceInfoSet) result.deviceInfo = deviceInfo
        if (ioInfoSet) result.ioInfo = ioInfo
        if (identifySet) result.identify = identify
        if (windowCoveringControlSet) result.windowCoveringControl = windowCoveringControl
        if (scenarioArmActionSet) result.scenarioArmAction = scenarioArmAction
        if (scenarioDisarmActionSet) result.scenarioDisarmAction = scenarioDisarmAction
        if (scenarioPartialActionSet) result.scenarioPartialAction = scenarioPartialAction
        if (scenarioAlarmActionSet) result.scenarioAlarmAction = scenarioAlarmAction
        if (scenarioSmokeAlarmActionSet) result.scenarioSmokeAlarmAction = scenarioSmokeAlarmAction
        if (scenarioSosAlarmActionSet) result.scenarioSosAlarmAction = scenarioSosAlarmAction
        return result
    }

    /**
     * A direct null throws before anything is written, so nullable values have to go through a
     * nullSafe wrapper.
     */
    public override fun toJson(writer: JsonWriter, value_: IoWindowCovering?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // All ten keys are written on every call, in this order, whatever the property values.
        // Each property, null or not, is handed to its delegate, which decides how it appears.
        writer.beginObject()
        writer.name("device_info")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.name("io_info")
        ioInfoAdapter.toJson(writer, value_.ioInfo)
        writer.name("identify")
        identifyAdapter.toJson(writer, value_.identify)
        writer.name("window_covering_control")
        windowCoveringControlAdapter.toJson(writer, value_.windowCoveringControl)
        writer.name("scenario_arm_action")
        // The six scenario properties share scenarioActionAdapter, so a change to that delegate
        // affects every scenario key in both reading and writing.
        scenarioActionAdapter.toJson(writer, value_.scenarioArmAction)
        writer.name("scenario_disarm_action")
        scenarioActionAdapter.toJson(writer, value_.scenarioDisarmAction)
        writer.name("scenario_partial_action")
        scenarioActionAdapter.toJson(writer, value_.scenarioPartialAction)
        writer.name("scenario_alarm_action")
        scenarioActionAdapter.toJson(writer, value_.scenarioAlarmAction)
        writer.name("scenario_smoke_alarm_action")
        scenarioActionAdapter.toJson(writer, value_.scenarioSmokeAlarmAction)
        writer.name("scenario_sos_alarm_action")
        scenarioActionAdapter.toJson(writer, value_.scenarioSosAlarmAction)
        // Closes the object opened by beginObject above, after the sixth scenario key.
        writer.endObject()
    }
}
