/*
 * Reads and writes IoPlugAsLight as a JSON object through Moshi, mapping ten snake_case keys to
 * its properties. Nested values go through adapters fetched once from the Moshi given to the
 * constructor, and the six scenario keys share one of them. Reading gathers values and presence
 * flags first and applies them to a fresh IoPlugAsLight at the end, so its default device info and
 * scenario actions survive when a key is missing. Writing emits all ten keys in the order of the
 * options list, so its output uses only names fromJson knows.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoPlugAsLightControl
import com.lorvivik.protect.datamodel.dto.services.IoPlugAsLightSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IoPlugAsLightJsonAdapter(moshi: Moshi) : JsonAdapter<IoPlugAsLight>() {
    /**
     * Index order must stay in step with the when branches in fromJson; index 3,
     * "plug_as_light_control", feeds plugAsLightControl.
     */
    private val options = JsonReader.Options.of(
        "device_info", "io_info", "identify", "plug_as_light_control",
        "scenario_arm_action", "scenario_disarm_action", "scenario_partial_action",
        "scenario_alarm_action", "scenario_smoke_alarm_action", "scenario_sos_alarm_action"
    )

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo?> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")
    private val ioInfoAdapter: JsonAdapter<IoInfo?> =
        moshi.adapter(IoInfo::class.java, emptySet(), "ioInfo")
    private val identifyAdapter: JsonAdapter<Identify?> =
        moshi.adapter(Identify::class.java, emptySet(), "identify")
    private val plugAsLightControlAdapter: JsonAdapter<IoPlugAsLightControl?> =
        moshi.adapter(IoPlugAsLightControl::class.java, emptySet(), "plugAsLightControl")
    /**
     * One instance covers all six scenario keys because they share the type
     * IoPlugAsLightSecurityScenarioAction; the "scenarioArmAction" name given to the lookup does
     * not limit it to the arm key.
     */
    private val scenarioActionAdapter: JsonAdapter<IoPlugAsLightSecurityScenarioAction?> =
        moshi.adapter(IoPlugAsLightSecurityScenarioAction::class.java, emptySet(), "scenarioArmAction")

    /**
     * The next token must be an object, or beginObject throws; a JSON null for the whole device
     * therefore needs a nullSafe() wrapper around this adapter.
     */
    override fun fromJson(reader: JsonReader): IoPlugAsLight? {
        reader.beginObject()

        var deviceInfo: DeviceInfo? = null
        var ioInfo: IoInfo? = null
        var identify: Identify? = null
        var plugAsLightControl: IoPlugAsLightControl? = null
        var scenarioArmAction: IoPlugAsLightSecurityScenarioAction? = null
        var scenarioDisarmAction: IoPlugAsLightSecurityScenarioAction? = null
        var scenarioPartialAction: IoPlugAsLightSecurityScenarioAction? = null
        var scenarioAlarmAction: IoPlugAsLightSecurityScenarioAction? = null
        var scenarioSmokeAlarmAction: IoPlugAsLightSecurityScenarioAction? = null
        var scenarioSosAlarmAction: IoPlugAsLightSecurityScenarioAction? = null

        // Worked case: for {"scenario_arm_action": null} the arm flag turns true, and the default
        // arm action is later replaced by what the adapter returns for null; without that key the
        // default built from Arm and false stays.
        var isDeviceInfoSet = false
        var isIoInfoSet = false
        var isIdentifySet = false
        var isPlugAsLightControlSet = false
        var isScenarioArmActionSet = false
        var isScenarioDisarmActionSet = false
        var isScenarioPartialActionSet = false
        var isScenarioAlarmActionSet = false
        var isScenarioSmokeAlarmActionSet = false
        var isScenarioSosAlarmActionSet = false

        // Keys may arrive in any order, and a repeated key overwrites the value read for it
        // earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    isDeviceInfoSet = true
                }
                1 -> {
                    ioInfo = ioInfoAdapter.fromJson(reader)
                    isIoInfoSet = true
                }
                2 -> {
                    identify = identifyAdapter.fromJson(reader)
                    isIdentifySet = true
                }
                3 -> {
                    plugAsLightControl = plugAsLightControlAdapter.fromJson(reader)
                    isPlugAsLightControlSet = true
                }
                4 -> {
                    scenarioArmAction = scenarioActionAdapter.fromJson(reader)
                    isScenarioArmActionSet = true
                }
                5 -> {
                    scenarioDisarmAction = scenarioActionAdapter.fromJson(reader)
                    isScenarioDisarmActionSet = true
                }
                6 -> {
                    scenarioPartialAction = scenarioActionAdapter.fromJson(reader)
                    isScenarioPartialActionSet = true
                }
                7 -> {
                    scenarioAlarmAction = scenarioActionAdapter.fromJson(reader)
                    isScenarioAlarmActionSet = true
                }
                8 -> {
                    scenarioSmokeAlarmAction =
                        scenarioActionAdapter.fromJson(reader)
                    isScenarioSmokeAlarmActionSet = true
                }
                9 -> {
                    scenarioSosAlarmAction =
                        scenarioActionAdapter.fromJson(reader)
                    isScenarioSosAlarmActionSet = true
                }
                -1 -> {
                    // -1 means the key is not in options and is still unread, so the name and then
                    // its whole value, nested objects included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Balances beginObject, leaving the reader just past this object's closing brace.
        reader.endObject()

        // Built only after reading finishes; its constructor supplies the defaults that the
        // flagged assignments below may replace.
        val plugAsLight = IoPlugAsLight()
        if (isDeviceInfoSet) plugAsLight.deviceInfo = deviceInfo
        if (isIoInfoSet) plugAsLight.ioInfo = ioInfo
        if (isIdentifySet) plugAsLight.identify = identify
        if (isPlugAsLightControlSet) plugAsLight.plugAsLightControl = plugAsLightControl
        if (isScenarioArmActionSet) plugAsLight.scenarioArmAction = scenarioArmAction
        if (isScenarioDisarmActionSet) plugAsLight.scenarioDisarmAction = scenarioDisarmAction
        if (isScenarioPartialActionSet) plugAsLight.scenarioPartialAction = scenarioPartialAction
        if (isScenarioAlarmActionSet) plugAsLight.scenarioAlarmAction = scenarioAlarmAction
        if (isScenarioSmokeAlarmActionSet) plugAsLight.scenarioSmokeAlarmAction =
            scenarioSmokeAlarmAction
        if (isScenarioSosAlarmActionSet) plugAsLight.scenarioSosAlarmAction =
            scenarioSosAlarmAction


        return plugAsLight
    }

    /**
     * Every name is passed to the writer whether or not its property is null; what a null nested
     * value turns into is up to that property's adapter.
     */
    override fun toJson(writer: JsonWriter, value: IoPlugAsLight?) {
        // Only a non-null device is accepted here, matching the behaviour fromJson has for a JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("device_info")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)

        writer.name("io_info")
        ioInfoAdapter.toJson(writer, value.ioInfo)

        writer.name("identify")
        identifyAdapter.toJson(writer, value.identify)

        writer.name("plug_as_light_control")
        plugAsLightControlAdapter.toJson(writer, value.plugAsLightControl)

        writer.name("scenario_arm_action")
        scenarioActionAdapter.toJson(writer, value.scenarioArmAction)

        writer.name("scenario_disarm_action")
        scenarioActionAdapter.toJson(writer, value.scenarioDisarmAction)

        writer.name("scenario_partial_action")
        scenarioActionAdapter.toJson(writer, value.scenarioPartialAction)

        writer.name("scenario_alarm_action")
        scenarioActionAdapter.toJson(writer, value.scenarioAlarmAction)

        writer.name("scenario_smoke_alarm_action")
        scenarioActionAdapter.toJson(writer, value.scenarioSmokeAlarmAction)

        writer.name("scenario_sos_alarm_action")
        scenarioActionAdapter.toJson(writer, value.scenarioSosAlarmAction)

        writer.endObject()
    }

    /**
     * Describes this adapter when it is printed; it is not part of any JSON.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(IoPlugAsLight)"
    }
}
