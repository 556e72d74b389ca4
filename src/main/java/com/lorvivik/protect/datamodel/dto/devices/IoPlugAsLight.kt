/*
 * Holds the state of a plug used as a light as a set of nullable service objects. It starts with a
 * default device info and six security scenario actions, one for each trigger, each created with
 * false. update merges another instance into this one, service by service, and returns this
 * object.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoPlugAsLightControl
import com.lorvivik.protect.datamodel.dto.services.IoPlugAsLightSecurityScenarioAction
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks up a class named IoPlugAsLightJsonAdapter in this
 * package and builds it with a Moshi argument.
 */
@JsonClass(generateAdapter = true)
class IoPlugAsLight: Device() {
    /**
     * Default for a new instance; when JSON is read through IoPlugAsLightJsonAdapter, a
     * device_info key replaces it, even when its value is null.
     */
    override var deviceInfo: DeviceInfo? = DeviceInfo(
        installationDate = 0,
        deviceDefinitionId = "IoPlugAsLight",
        fwVersion = "1.20.0",
    )
    var ioInfo: IoInfo? = null
    var identify: Identify? = null
    var plugAsLightControl: IoPlugAsLightControl? = null
    var scenarioArmAction: IoPlugAsLightSecurityScenarioAction? = IoPlugAsLightSecurityScenarioAction(SecurityScenarioTrigger.Arm, false)
    var scenarioDisarmAction: IoPlugAsLightSecurityScenarioAction? = IoPlugAsLightSecurityScenarioAction(SecurityScenarioTrigger.Disarm, false)
    var scenarioPartialAction: IoPlugAsLightSecurityScenarioAction? = IoPlugAsLightSecurityScenarioAction(SecurityScenarioTrigger.Partial, false)
    var scenarioAlarmAction: IoPlugAsLightSecurityScenarioAction? = IoPlugAsLightSecurityScenarioAction(SecurityScenarioTrigger.Alarm, false)
    var scenarioSmokeAlarmAction: IoPlugAsLightSecurityScenarioAction? = IoPlugAsLightSecurityScenarioAction(SecurityScenarioTrigger.Smoke, false)
    var scenarioSosAlarmAction: IoPlugAsLightSecurityScenarioAction? = IoPlugAsLightSecurityScenarioAction(SecurityScenarioTrigger.Sos, false)

    /**
     * A service is merged only when it is non-null on this object, so a null service here is never
     * filled from the other instance; a null argument passes null to every nested update.
     */
    fun update(ioPlugAsLight: IoPlugAsLight?): IoPlugAsLight {
        deviceInfo?.update(ioPlugAsLight?.deviceInfo)
        ioInfo?.update(ioPlugAsLight?.ioInfo)
        identify?.update(ioPlugAsLight?.identify)
        plugAsLightControl?.update(ioPlugAsLight?.plugAsLightControl)
        scenarioArmAction?.update(ioPlugAsLight?.scenarioArmAction)
        scenarioDisarmAction?.update(ioPlugAsLight?.scenarioDisarmAction)
        scenarioPartialAction?.update(ioPlugAsLight?.scenarioPartialAction)
        scenarioAlarmAction?.update(ioPlugAsLight?.scenarioAlarmAction)
        scenarioSmokeAlarmAction?.update(ioPlugAsLight?.scenarioSmokeAlarmAction)
        scenarioSosAlarmAction?.update(ioPlugAsLight?.scenarioSosAlarmAction)
        return this
    }

    companion object
}
