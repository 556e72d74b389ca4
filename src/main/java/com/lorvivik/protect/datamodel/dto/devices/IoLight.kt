/*
 * Holds the state of one light in the same shape as IoConnectedPlug, with lightControl in place of
 * the plug control and its own scenario action type. A new instance has a preset device info and
 * six scenario actions built with false, one per security trigger. ioInfo, identify and
 * lightControl start null. update merges another instance into the nested objects already held.
 */
package com.lorvivik.protect.datamodel.dto.devices

import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoInfo
import com.lorvivik.protect.datamodel.dto.services.IoLightControl
import com.lorvivik.protect.datamodel.dto.services.IoLightSecurityScenarioAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoLight : Device() {

    var ioInfo: IoInfo? = null

    var identify: Identify? = null

    /**
     * The light control
     *
     */
    var lightControl: IoLightControl? = null

    /**
     * The id matches what IoLight.Companion.deviceDefinitionId returns, and installationDate
     * starts at 0.
     */
    override var deviceInfo: DeviceInfo? = DeviceInfo(
        deviceDefinitionId = "IoLight",
        installationDate = 0,
        fwVersion = "1.20.0"
    )

    var scenarioArmAction: IoLightSecurityScenarioAction? = IoLightSecurityScenarioAction(SecurityScenarioTrigger.Arm, false)

    var scenarioDisarmAction: IoLightSecurityScenarioAction? = IoLightSecurityScenarioAction(SecurityScenarioTrigger.Disarm, false)

    var scenarioPartialAction: IoLightSecurityScenarioAction? = IoLightSecurityScenarioAction(SecurityScenarioTrigger.Partial, false)

    var scenarioAlarmAction: IoLightSecurityScenarioAction? = IoLightSecurityScenarioAction(SecurityScenarioTrigger.Alarm, false)

    var scenarioSmokeAlarmAction: IoLightSecurityScenarioAction? = IoLightSecurityScenarioAction(SecurityScenarioTrigger.Smoke, false)

    var scenarioSosAlarmAction: IoLightSecurityScenarioAction? = IoLightSecurityScenarioAction(SecurityScenarioTrigger.Sos, false)

    /**
     * Only nested objects present here are updated, each with the matching field of ioLight, or
     * with null when ioLight is null. A field that is null here stays null even if ioLight has a
     * value. Returns this.
     */
    fun update(ioLight: IoLight?): IoLight {
        deviceInfo?.update(ioLight?.deviceInfo)
        ioInfo?.update(ioLight?.ioInfo)
        identify?.update(ioLight?.identify)
        lightControl?.update(ioLight?.lightControl)
        scenarioArmAction?.update(ioLight?.scenarioArmAction)
        scenarioDisarmAction?.update(ioLight?.scenarioDisarmAction)
        scenarioPartialAction?.update(ioLight?.scenarioPartialAction)
        scenarioAlarmAction?.update(ioLight?.scenarioAlarmAction)
        scenarioSmokeAlarmAction?.update(ioLight?.scenarioSmokeAlarmAction)
        scenarioSosAlarmAction?.update(ioLight?.scenarioSosAlarmAction)

        return this
    }

    /**
     * The empty companion gives the deviceDefinitionId extension property, which returns
     * "IoLight", something to attach to.
     */
    companion object {}
}
