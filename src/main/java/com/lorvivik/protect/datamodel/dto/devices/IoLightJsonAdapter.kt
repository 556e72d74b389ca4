/*
 * Converts IoLight objects to and from JSON objects with Moshi, handling ten snake_case keys by
 * hand. The constructor fetches one adapter per nested type from the given Moshi, and a single
 * scenario adapter serves all six scenario keys. fromJson reads keys in any order into locals,
 * notes which keys were present, and only then copies those values onto a fresh IoLight, so absent
 * keys leave the values the object starts with. toJson writes the same ten keys in a fixed order,
 * and they are exactly the names fromJson recognises.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoLightControl
import com.lorvivik.protect.datamodel.dto.services.IoLightSecurityScenarioAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IoLightJsonAdapter (moshi: Moshi) : JsonAdapter<IoLight>() {
    /**
     * selectName returns a key's position in this list, so this order must match the 0 to 9
     * branches in fromJson; for example "light_control" is index 3 and is read into lightControl.
     */
    private val options = JsonReader.Options.of(
        "device_info", "io_info", "identify", "light_control",
        "scenario_arm_action", "scenario_disarm_action", "scenario_partial_action",
        "scenario_alarm_action", "scenario_smoke_alarm_action", "scenario_sos_alarm_action"
    )

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo?> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")
    private val ioInfoAdapter: JsonAdapter<IoInfo?> =
        moshi.adapter(IoInfo::class.java, emptySet(), "ioInfo")
    private val identifyAdapter: JsonAdapter<Identify?> =
        moshi.adapter(Identify::class.java, emptySet(), "identify")
    private val lightControlAdapter: JsonAdapter<IoLightControl?> =
        moshi.adapter(IoLightControl::class.java, emptySet(), "lightControl")
    /**
     * All six scenario keys hold the same type with no qualifier annotations, so this one adapter
     * reads and writes every one of them, even though the lookup is given the arm field's name.
     */
    private val scenarioActionAdapter: JsonAdapter<IoLightSecurityScenarioAction?> =
        moshi.adapter(IoLightSecurityScenarioAction::class.java, emptySet(), "scenarioArmAction")

    /**
     * Never returns null itself: either the reader throws, for example when beginObject meets a
     * JSON null or an array, or a new IoLight comes back.
     */
    override fun fromJson(reader: JsonReader): IoLight? {
        reader.beginObject()

        var deviceInfo: DeviceInfo? = null
        var ioInfo: IoInfo? = null
        var identify: Identify? = null
        var lightControl: IoLightControl? = null
        var scenarioArmAction: IoLightSecurityScenarioAction? = null
        var scenarioDisarmAction: IoLightSecurityScenarioAction? = null
        var scenarioPartialAction: IoLightSecurityScenarioAction? = null
        var scenarioAlarmAction: IoLightSecurityScenarioAction? = null
        var scenarioSmokeAlarmAction: IoLightSecurityScenarioAction? = null
        var scenarioSosAlarmAction: IoLightSecurityScenarioAction? = null

        // These flags tell a missing key apart from a key present with JSON null: with "identify":
        // null the flag turns true and identify takes whatever the adapter returns for null, while
        // a missing key leaves the IoLight field untouched.
        var isDeviceInfoSet = false
        var isIoInfoSet = false
        var isIdentifySet = false
        var isLightControlSet = false
        var isScenarioArmActionSet = false
        var isScenarioDisarmActionSet = false
        var isScenarioPartialActionSet = false
        var isScenarioAlarmActionSet = false
        var isScenarioSmokeAlarmActionSet = false
        var isScenarioSosAlarmActionSet = false

        // A key that appears twice runs its branch twice, and the later value replaces the earlier
        // one.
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
                    lightControl = lightControlAdapter.fromJson(reader)
                    isLightControlSet = true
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
                    // An unmatched name is not consumed by selectName, so it has to be skipped
                    // here before its value; otherwise the next selectName would meet the same
                    // name again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Consumes the closing brace, so the caller's reader ends up just past this object.
        reader.endObject()

        // Each field is assigned only when its key was seen, so fields without a key keep whatever
        // IoLight() gives them.
        val ioLight = IoLight()
        if (isDeviceInfoSet) ioLight.deviceInfo = deviceInfo
        if (isIoInfoSet) ioLight.ioInfo = ioInfo
        if (isIdentifySet) ioLight.identify = identify
        if (isLightControlSet) ioLight.lightControl = lightControl
        if (isScenarioArmActionSet) ioLight.scenarioArmAction = scenarioArmAction
        if (isScenarioDisarmActionSet) ioLight.scenarioDisarmAction = scenarioDisarmAction
        if (isScenarioPartialActionSet) ioLight.scenarioPartialAction = scenarioPartialAction
        if (isScenarioAlarmActionSet) ioLight.scenarioAlarmAction = scenarioAlarmAction
        if (isScenarioSmokeAlarmActionSet) ioLight.scenarioSmokeAlarmAction =
            scenarioSmokeAlarmAction
        if (isScenarioSosAlarmActionSet) ioLight.scenarioSosAlarmAction = scenarioSosAlarmAction


        return ioLight
    }

    /**
     * All ten names are written whatever the values, in the same order as the options list; each
     * nested adapter decides how its value, null included, appears in the output.
     */
    override fun toJson(writer: JsonWriter, value: IoLight?) {
        // Only the top-level value is checked here; a nullable IoLight must go through a
        // nullSafe() wrapper of this adapter.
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

        writer.name("light_control")
        lightControlAdapter.toJson(writer, value.lightControl)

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

    override fun toString(): String {
        return "GeneratedJsonAdapter(IoLight)"
    }
}
